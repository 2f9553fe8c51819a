CREATE TABLE orders (
  id INT AUTO_INCREMENT PRIMARY KEY,
  external_id VARCHAR(50),
  visitor_id INT NOT NULL,
  order_source_id INT,
  shipping_address_id INT NOT NULL,
  billing_address_id INT NOT NULL,
  tax_amount INT,
  tax_currency CHAR(3),
  shipping_price_amount INT,
  shipping_price_currency CHAR(3),
  shipping_type_id INT,
  shipping_plugin_id VARCHAR(100),
  currency CHAR(3),
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (visitor_id) REFERENCES visitors (id),
  FOREIGN KEY (shipping_address_id) REFERENCES addresses (id),
  FOREIGN KEY (billing_address_id) REFERENCES addresses (id)
) ENGINE=InnoDB;

-- Every written state of an order, kept by the triggers below (order.findOrderRevisionsById).
CREATE TABLE order_revisions (revision_id INT AUTO_INCREMENT PRIMARY KEY, INDEX (id)) ENGINE=InnoDB
  SELECT * FROM orders WHERE FALSE;
CREATE TRIGGER orders_insert AFTER INSERT ON orders FOR EACH ROW
  INSERT INTO order_revisions SELECT NULL, o.* FROM orders o WHERE o.id = NEW.id;
CREATE TRIGGER orders_update AFTER UPDATE ON orders FOR EACH ROW
  INSERT INTO order_revisions SELECT NULL, o.* FROM orders o WHERE o.id = NEW.id;

CREATE TABLE order_items (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_id INT NOT NULL,
  unit_id INT NOT NULL,
  quantity INT NOT NULL DEFAULT 1,
  FOREIGN KEY (order_id) REFERENCES orders (id),
  FOREIGN KEY (unit_id) REFERENCES units (id)
) ENGINE=InnoDB;
