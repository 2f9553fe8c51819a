/*
 * Names a store after its inherited country, so "France" gives "France Store".
 */
package com.pj.bean;

public class Store extends com.pj.bean.gen.Store 
{
    public String name()
    {
        return country.getName() + " Store";
    }
}
