/*
 * Holds a three-way choice as three flags, exactly one of them true, starting at A. Each setter
 * raises its own flag and clears the other two.
 */
package com.pj.bean;

import java.io.Serializable;

public class Trinary implements Serializable
{
    private boolean a = true;
    private boolean b = false;
    private boolean c = false;

    public void setA()
    {
        a = true;
        b = false;
        c = false;
    }
    
    public boolean getA()
    {
        return a;
    }
    
    public void setB()
    {
        b = true;
        a = false;
        c = false;
    }
    
    public boolean getB()
    {
        return b;
    }
    
    public void setC()
    {
        c = true;
        a = false;
        b = false;
    }
    
    public boolean getC()
    {
        return c;
    }
}
