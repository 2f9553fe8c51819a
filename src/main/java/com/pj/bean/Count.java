/*
 * Pairs one object with an int count. getObject returns the object typed as Object, not as T.
 */
package com.pj.bean;

public class Count<T> {
	private T obj;
	private int count;
	
	public void setObject(T obj) {
		this.obj = obj;
	}
	
	public Object getObject() {
		return obj;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}
}
