package com.pj.bean;

/**
 * The name and password a visitor signs in with.
 */
public class Login {

    private String name;
    private String password;

    public Login(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
