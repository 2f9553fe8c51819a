/*
 * Reads scripts by id or by page through script statements on the inherited SqlMapClientTemplate,
 * and turns a missing id into ObjectNotFoundException.
 */
package com.pj.model.impl;

import com.pj.bean.Script;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.ScriptQuery;

import java.util.List;

public class ScriptQueryImpl extends ModelBase implements ScriptQuery {

   @Override
   public Script findScriptById(int id) {

      final Script script =
         (Script) this.getSqlMapClientTemplate().queryForObject("script.findScriptById", Integer.valueOf(id));

      if (script == null) {
         throw new ObjectNotFoundException("Script ID: " + id);
      }
      
      return script;
   }


   @SuppressWarnings("unchecked")
   @Override
   public List<Script> findAllScripts(int offset, int limit) {
      // offset is the number of rows skipped and limit the most rows returned.
      return this.getSqlMapClientTemplate().queryForList("script.findAllScripts", offset, limit);
   }
}
