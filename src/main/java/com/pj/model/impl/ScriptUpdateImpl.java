/*
 * Creates, updates and deletes scripts through script statements, returning the generated key on
 * create and the removed row count on delete.
 */
package com.pj.model.impl;

import com.pj.bean.Script;
import com.pj.model.ScriptUpdate;

public class ScriptUpdateImpl extends ModelBase implements ScriptUpdate {

   @Override
   public int createScript(Script script) {

      final Integer id = (Integer) this.getSqlMapClientTemplate().insert("script.insertScript", script);
      return id;
   }


   @Override
   public void updateScript(Script script) {

      // No required row count is passed, so updating a missing script does not fail.
      this.getSqlMapClientTemplate().update("script.updateScript", script);
   }


   @Override
   public int deleteScript(int id) {
      return this.getSqlMapClientTemplate().delete("script.deleteScript", Integer.valueOf(id));
   }
}
