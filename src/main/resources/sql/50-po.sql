CREATE TABLE vendors (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  description TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

-- Every written state of a vendor, purchase order and item, kept by the triggers below
-- (po.find*RevisionsById).
CREATE TABLE vendor_revisions (revision_id INT AUTO_INCREMENT PRIMARY KEY, INDEX (id)) ENGINE=InnoDB
  SELECT * FROM vendors WHERE FALSE;
CREATE TRIGGER vendors_insert AFTER INSERT ON vendors FOR EACH ROW
  INSERT INTO vendor_revisions SELECT NULL, v.* FROM vendors v WHERE v.id = NEW.id;
CREATE TRIGGER vendors_update AFTER UPDATE ON vendors FOR EACH ROW
  INSERT INTO vendor_revisions SELECT NULL, v.* FROM vendors v WHERE v.id = NEW.id;

CREATE TABLE purchase_orders (
  id INT AUTO_INCREMENT PRIMARY KEY,
  external_id VARCHAR(50),
  vendor_id INT NOT NULL,
  tax_amount INT,
  tax_currency CHAR(3),
  shipping_price_amount INT,
  shipping_price_currency CHAR(3),
  requested_by_date DATETIME,
  ship_by_date DATETIME,
  fob BOOLEAN NOT NULL DEFAULT FALSE,
  buyer VARCHAR(100),
  terms VARCHAR(255),
  tax_id VARCHAR(50),
  ship_via VARCHAR(100),
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (vendor_id) REFERENCES vendors (id)
) ENGINE=InnoDB;

CREATE TABLE purchase_order_revisions (revision_id INT AUTO_INCREMENT PRIMARY KEY, INDEX (id)) ENGINE=InnoDB
  SELECT * FROM purchase_orders WHERE FALSE;
CREATE TRIGGER purchase_orders_insert AFTER INSERT ON purchase_orders FOR EACH ROW
  INSERT INTO purchase_order_revisions SELECT NULL, p.* FROM purchase_orders p WHERE p.id = NEW.id;
CREATE TRIGGER purchase_orders_update AFTER UPDATE ON purchase_orders FOR EACH ROW
  INSERT INTO purchase_order_revisions SELECT NULL, p.* FROM purchase_orders p WHERE p.id = NEW.id;

CREATE TABLE purchase_order_items (
  id INT AUTO_INCREMENT PRIMARY KEY,
  purchase_order_id INT NOT NULL,
  unit_id INT NOT NULL,
  quantity INT NOT NULL,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (purchase_order_id) REFERENCES purchase_orders (id),
  FOREIGN KEY (unit_id) REFERENCES units (id)
) ENGINE=InnoDB;

CREATE TABLE purchase_order_item_revisions (revision_id INT AUTO_INCREMENT PRIMARY KEY, INDEX (id)) ENGINE=InnoDB
  SELECT * FROM purchase_order_items WHERE FALSE;
CREATE TRIGGER purchase_order_items_insert AFTER INSERT ON purchase_order_items FOR EACH ROW
  INSERT INTO purchase_order_item_revisions SELECT NULL, i.* FROM purchase_order_items i WHERE i.id = NEW.id;
CREATE TRIGGER purchase_order_items_update AFTER UPDATE ON purchase_order_items FOR EACH ROW
  INSERT INTO purchase_order_item_revisions SELECT NULL, i.* FROM purchase_order_items i WHERE i.id = NEW.id;

-- An item's cost per unit is the sum of its cost differences.
CREATE TABLE purchase_order_item_costs (
  id INT AUTO_INCREMENT PRIMARY KEY,
  purchase_order_item_id INT NOT NULL,
  cost_diff_amount INT NOT NULL,
  cost_diff_currency CHAR(3) NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (purchase_order_item_id) REFERENCES purchase_order_items (id)
) ENGINE=InnoDB;

CREATE TABLE purchase_order_receipts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  purchase_order_item_id INT NOT NULL,
  received_count INT NOT NULL DEFAULT 0,
  returned_count INT NOT NULL DEFAULT 0,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (purchase_order_item_id) REFERENCES purchase_order_items (id)
) ENGINE=InnoDB;

-- The attributes the reports choose by (report.xml): an order's browser data, a product's
-- registration card and year.
INSERT INTO attributes (name, description, attribute_type_id)
  SELECT a.name, a.description, t.id FROM attribute_types t JOIN (
    SELECT 'userAgent' AS name, 'Browser user agent' AS description, 'string' AS type
    UNION ALL SELECT 'operatingSystem', 'Operating system', 'string'
    UNION ALL SELECT 'hostType', 'Host type', 'string'
    UNION ALL SELECT 'referrer', 'Referring site', 'string'
    UNION ALL SELECT 'registrationCard', 'Soundscan registration card', 'string'
    UNION ALL SELECT 'registrationYear', 'Soundscan registration year', 'integer') a ON a.type = t.name;
