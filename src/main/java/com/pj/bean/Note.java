/*
 * Note adds no members of its own to com.pj.bean.gen.Note.
 */
package com.pj.bean;

public class Note extends com.pj.bean.gen.Note {

}
