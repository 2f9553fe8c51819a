package com.pj.bean;

import java.util.List;

/**
 * A browse category as the web store shows it, with its products and child categories.
 */
public class WebBrowseCategory extends com.pj.bean.gen.Domain {

    private List<Product> products;
    private List<WebBrowseCategory> children;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<WebBrowseCategory> getChildren() {
        return children;
    }

    public void setChildren(List<WebBrowseCategory> children) {
        this.children = children;
    }
}
