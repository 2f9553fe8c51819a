/*
 * Evaluates script text with a javax.script engine chosen by the script's MIME type, either passed
 * in directly or read from a stored Script found by id. Each call builds a new ScriptEngineManager
 * and engine, so no engine state carries from one call to the next. Caller bindings are wrapped in
 * SimpleBindings, and null stands for empty bindings. getInterface compiles and runs the stored
 * script, then has the engine expose the result as the requested Java interface. Engine
 * ScriptExceptions are rethrown as the service's own ScriptException.
 */
package com.pj.service.impl;

import com.pj.bean.Script;
import com.pj.model.ScriptQuery;
import com.pj.service.ScriptService;

import java.util.Map;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link ScriptService} bean.
 */
public class ScriptServiceImpl implements ScriptService {
	private static final Log log = LogFactory.getLog(ScriptServiceImpl.class);
	private ScriptQuery scriptQuery;

	public void setScriptQuery(ScriptQuery scriptQuery) {
		this.scriptQuery = scriptQuery;
	}

	@Override
	public Object evalScript(String script, String mimeType,
			Map<String, Object> bindings) {
		try {
			ScriptEngineManager manager = new ScriptEngineManager();
			// When no engine is registered for the MIME type this returns null, so the same string
			// is then tried as an engine name.
			ScriptEngine engine = manager.getEngineByMimeType(mimeType);
			// ScriptService names this argument the script's language: an engine name serves too.
			if (engine == null) engine = manager.getEngineByName(mimeType);

			Bindings scriptBindings = (bindings == null ?
					new SimpleBindings() : new SimpleBindings(bindings));

			return engine.eval(script, scriptBindings);
		}
		catch (ScriptException e) {
			throw new com.pj.service.ScriptException(e);
		}
	}

	@Override
	public Object evalScript(int id, Map<String, Object> bindings) {
		Script script = scriptQuery.findScriptById(id);
		return evalScript(script.getScript(), script.getMimeType(), bindings);
	}

	@Override
	public Object getInterface(int id, Map<String, Object> bindings,
			Class clazz) {
		try {
			Script script = scriptQuery.findScriptById(id);

			ScriptEngineManager manager = new ScriptEngineManager();
			ScriptEngine engine = manager.getEngineByMimeType(
					script.getMimeType());

			Bindings scriptBindings = null;
			if (bindings == null) {
				scriptBindings = new SimpleBindings();
			} else {
				scriptBindings = new SimpleBindings(bindings);
			}

			// The engine must implement both Compilable and Invocable; otherwise these casts throw
			// ClassCastException, which the catch below does not handle.
			CompiledScript compiledScript = ((Compilable)engine).compile(
					script.getScript());

			Object obj = compiledScript.eval(scriptBindings);

			// The interface's methods are delegated to methods of the object the script evaluated
			// to.
			return ((Invocable)engine).getInterface(obj, clazz);
		} catch (ScriptException e) {
			throw new com.pj.service.ScriptException(e);
		}
	}
}
