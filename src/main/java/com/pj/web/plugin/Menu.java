/*
 * Builds a tree of menu entries, either in code through chained addItem calls or from JSON objects
 * whose "items" array holds entries with name, id, path, query and an optional nested "child"
 * menu. Item.fromJson and Menu.fromJson call each other to parse nested menus. Lists and query
 * maps stay null until first needed. item(idPath) walks child menus by slash-separated ids.
 * queryString renders an item's query map as a key=value string.
 */
package com.pj.web.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu {

    /**
     * One menu entry: display name, optional id, path, query parameters and an optional submenu.
     */
    public static class Item {
        private String name;
        private String id;
        private String path;
        private Map<String, String> query;
        private Menu child;
        
        public Item() {
        }
        
        /**
         * Varargs are read as alternating name and value. For example, ("a", "1", "b") stores a=1,
         * while the trailing "b" never gets a value and is dropped. Fewer than two strings leave
         * query null.
         */
        public Item(String name, String path, Menu child, String... query) {
            this.name = name;
            this.path = path;
            this.child = child;
            String n = null;
            for (String s : query) {
                if (n == null) {
                    n = s;
                } else {
                    ensureQuery();
                    this.query.put(n, s);
                    n = null;
                }
            }
        }
        
        /**
         * Same pairing of query strings as the constructor above, with an id also set.
         */
        public Item(String name, String id, String path, Menu child, String... query) {
            this.name = name;
            this.id = id;
            this.path = path;
            this.child = child;
            String n = null;
            for (String s : query) {
                if (n == null) {
                    n = s;
                } else {
                    ensureQuery();
                    this.query.put(n, s);
                    n = null;
                }
            }
        }
        
        /**
         * Fields that are absent or JSON null stay null. Query values are read with optString, and
         * a non-null "child" object is parsed recursively through Menu.fromJson.
         */
        public static Item fromJson(JSONObject jobj) throws JSONException {
            Item item = new Item();
            if (jobj.has("name") && !jobj.isNull("name")) {
                item.setName(jobj.getString("name"));
            }
            if (jobj.has("id") && !jobj.isNull("id")) {
                item.setId(jobj.getString("id"));
            }
            if (jobj.has("path") && !jobj.isNull("path")) {
                item.setPath(jobj.getString("path"));
            }
            JSONObject qj = jobj.optJSONObject("query");
            if (qj != null) {
                Map<String, String> query = new HashMap<String, String>();
                // getNames yields null for an empty object, so "query": {} leaves the item's query
                // null rather than an empty map.
                String[] names = JSONObject.getNames(qj);
                if (names != null) {
                    for (String n : names) {
                        query.put(n, qj.optString(n));
                    }
                    item.setQuery(query);
                }
            }
            if (jobj.has("child") && !jobj.isNull("child")) {
                item.setChild(Menu.fromJson(jobj.getJSONObject("child")));
            }
            return item;
        }

        /**
         * @param query values for the query string
         */
        public void setQuery(Map<String, String> query) {
            this.query = query;
        }

        /**
         * @return values for the query string
         */
        public Map<String, String> getQuery() {
            return query;
        }
        
        public void ensureQuery() {
            if (query == null) {
                query = new HashMap<String, String>();
            }
        }

        /**
         * Identify a menu item.  A menu item within a single menu should have a unique id.
         * @param id id for a menu item
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the unique id for a menu item within a menu.
         * @return unique id for a menu item within a menu
         */
        public String getId() {
            return id;
        }
        
        public boolean hasId() {
            return id != null;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * Path to item.  May be absolute or relative.
         * @return path to item
         */
        public String getPath() {
            return path;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Display name for menu item.
         * @return display name for menu item
         */
        public String getName() {
            return name;
        }
        
        public void setChild(Menu child) {
            this.child = child;
        }
        
        public Menu getChild() {
            return child;
        }
        
        public boolean hasChild() {
            return child != null;
        }
        
        /**
         * Returns "" when query is null. For {a=1, b=2} it yields "a=1&b=2" or "b=2&a=1", because
         * the order follows HashMap iteration. Keys and values are appended as they are.
         */
        public String queryString() {
            if (query == null) {
                return "";
            }
            StringBuilder buf = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (!first) {
                    buf.append("&");
                }
                buf.append(e.getKey()).append("=").append(e.getValue());
                first = false;
            }
            return buf.toString();
        }
    }
    
    /**
     * Null until addItem, ensureItems or setItems runs. hasItems treats null and empty the same.
     */
    private List<Item> items;

    public static Menu fromJson(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }
    
    /**
     * A missing or null "items" key gives an empty Menu whose items list is still null.
     */
    public static Menu fromJson(JSONObject jobj) throws JSONException {
        Menu m = new Menu();
        if (jobj.has("items") && !jobj.isNull("items")) {
            JSONArray items = jobj.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                m.addItem(Item.fromJson(items.getJSONObject(i)));
            }
        }
        return m;
    }
    
    public static Menu newMenu() {
        return new Menu();
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }
    
    /**
     * Every addItem overload returns this so calls can be chained.
     */
    public Menu addItem(Item i) {
        ensureItems();
        items.add(i);
        return this;
    }
    
    public Menu addItem(String name, String path) {
        ensureItems();
        items.add(new Item(name, path, null));
        return this;
    }
    
    public Menu addItem(String name, String path, Menu child, String... query) {
        ensureItems();
        items.add(new Item(name, path, child, query));
        return this;
    }
    
    public Menu addItem(String name, String id, String path, Menu child, String... query) {
        ensureItems();
        items.add(new Item(name, id, path, child, query));
        return this;
    }

    public void ensureItems() {
        if (items == null) {
            items = new ArrayList<Item>();
        }
    }
    
    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }
    
    /**
     * Resolves a slash-separated id path one segment per menu level. For "/a/b", the leading slash
     * is stripped, part is "a", and the search recurses into that item's child with "b". There, no
     * slash remains, so the item with id "b" is returned. An empty path, no items, no id match, or
     * a match without a child while segments remain all give null.
     */
    public Item item(String idPath) {
        if (idPath.startsWith("/")) {
            idPath = idPath.substring(1);
        }
        if (idPath.length() == 0) {
            return null;
        }
        if (!hasItems()) {
            return null;
        }
        int end = idPath.indexOf('/');
        if (end < 0) {
            end = idPath.length();
        }
        String part = idPath.substring(0, end);
        // When a slash exists this equals end. It is -1 only when no slash remains, so next < 1
        // marks the last segment.
        int next = idPath.indexOf('/', end);
        for (Item i : items) {
            // The first item with a matching id decides the result; later items with the same id
            // are never reached.
            if (i.hasId() && i.getId().equals(part)) {
                if (next < 1) {
                    return i;
                }
                if (!i.hasChild()) {
                    return null;
                }
                return i.getChild().item(idPath.substring(end + 1));
            }
        }
        return null;
    }
}
