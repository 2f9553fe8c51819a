-- Lookup rows of orders and payments; the code finds them by id or by name.
CREATE TABLE order_sources (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255)
) ENGINE=InnoDB;

INSERT INTO order_sources (name, description) VALUES
  ('web', 'Ordered on the web site'), ('mail', 'Ordered by mail'), ('phone', 'Ordered by phone');

-- Shipping types by name: OrderService.getShippingAmount knows only these two.
CREATE TABLE shipping_types (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255)
) ENGINE=InnoDB;

INSERT INTO shipping_types (name, description) VALUES
  ('usps_priority', 'USPS Priority Mail'), ('astro_mail', 'Astro Mail (international)');

-- The shipping types each country offers; is_default marks the one it gets unless told otherwise.
CREATE TABLE shipping_type_countries (
  shipping_type_id INT NOT NULL,
  country_id INT NOT NULL,
  is_default BOOLEAN NOT NULL DEFAULT FALSE,
  PRIMARY KEY (shipping_type_id, country_id),
  FOREIGN KEY (shipping_type_id) REFERENCES shipping_types (id),
  FOREIGN KEY (country_id) REFERENCES countries (id)
) ENGINE=InnoDB;

-- The US ships usps_priority, every other country astro_mail.
INSERT INTO shipping_type_countries (shipping_type_id, country_id, is_default)
  SELECT t.id, c.id, TRUE FROM shipping_types t JOIN countries c
  ON (t.name = 'usps_priority') = (c.iso3166_code = 'US');

CREATE TABLE payment_methods (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255)
) ENGINE=InnoDB;

-- cc: card payments (PaymentService); the others are CheckoutService.Payment.Method names.
INSERT INTO payment_methods (name, description) VALUES
  ('cc', 'Credit card'), ('cash', 'Cash'), ('check', 'Check'), ('gc', 'Gift certificate'),
  ('mo', 'Money order'), ('promo', 'Promotion'), ('exchange', 'Exchange'), ('other', 'Other'),
  ('free', 'Free');

CREATE TABLE payment_statuses (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255)
) ENGINE=InnoDB;

INSERT INTO payment_statuses (name, description) VALUES
  ('pending', 'Authorized, not yet received'), ('received', 'Received'),
  ('refunded', 'Refunded'), ('canceled', 'Pending payment canceled');

CREATE TABLE payment_processors (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255)
) ENGINE=InnoDB;

INSERT INTO payment_processors (name, description) VALUES ('manual', 'Taken by hand');

CREATE TABLE currencies (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  code CHAR(3) NOT NULL UNIQUE
) ENGINE=InnoDB;

INSERT INTO currencies (name, code) VALUES
  ('US Dollar', 'USD'), ('Canadian Dollar', 'CAD'), ('Pound Sterling', 'GBP'), ('Euro', 'EUR');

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
  quantity_shipped INT NOT NULL DEFAULT 0,
  price_per_unit_amount INT,
  price_per_unit_currency CHAR(3),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (order_id) REFERENCES orders (id),
  FOREIGN KEY (unit_id) REFERENCES units (id)
) ENGINE=InnoDB;

-- One row per order item (OrderService.createOrder writes it with the item).
CREATE TABLE order_item_workflow_statuses (
  order_item_id INT PRIMARY KEY,
  is_inventory_updated BOOLEAN NOT NULL DEFAULT FALSE,
  is_email_sent BOOLEAN NOT NULL DEFAULT FALSE,
  is_membership_processed BOOLEAN NOT NULL DEFAULT FALSE,
  is_picklist_printed BOOLEAN NOT NULL DEFAULT FALSE,
  FOREIGN KEY (order_item_id) REFERENCES order_items (id)
) ENGINE=InnoDB;

CREATE TABLE order_attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  object_id INT NOT NULL,
  attribute_id INT NOT NULL,
  value TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (object_id) REFERENCES orders (id),
  FOREIGN KEY (attribute_id) REFERENCES attributes (id)
) ENGINE=InnoDB;

CREATE TABLE order_item_attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  object_id INT NOT NULL,
  attribute_id INT NOT NULL,
  value TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (object_id) REFERENCES order_items (id),
  FOREIGN KEY (attribute_id) REFERENCES attributes (id)
) ENGINE=InnoDB;

-- The batches an order is in; batch_id names a row of the batch part's table.
CREATE TABLE batch_orders (
  batch_id INT NOT NULL,
  order_id INT NOT NULL,
  PRIMARY KEY (batch_id, order_id),
  FOREIGN KEY (order_id) REFERENCES orders (id)
) ENGINE=InnoDB;

CREATE TABLE packages (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_id INT NOT NULL,
  shipping_type_id INT,
  delivery_confirmation_number VARCHAR(100),
  is_shipped BOOLEAN NOT NULL DEFAULT FALSE,
  is_label_printed BOOLEAN NOT NULL DEFAULT FALSE,
  is_invoice_printed BOOLEAN NOT NULL DEFAULT FALSE,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (order_id) REFERENCES orders (id)
) ENGINE=InnoDB;

-- Every written state of a package (order.findPackageRevisionsById).
CREATE TABLE package_revisions (revision_id INT AUTO_INCREMENT PRIMARY KEY, INDEX (id)) ENGINE=InnoDB
  SELECT * FROM packages WHERE FALSE;
CREATE TRIGGER packages_insert AFTER INSERT ON packages FOR EACH ROW
  INSERT INTO package_revisions SELECT NULL, p.* FROM packages p WHERE p.id = NEW.id;
CREATE TRIGGER packages_update AFTER UPDATE ON packages FOR EACH ROW
  INSERT INTO package_revisions SELECT NULL, p.* FROM packages p WHERE p.id = NEW.id;

CREATE TABLE order_item_packages (
  order_item_id INT NOT NULL,
  package_id INT NOT NULL,
  PRIMARY KEY (order_item_id, package_id),
  FOREIGN KEY (order_item_id) REFERENCES order_items (id),
  FOREIGN KEY (package_id) REFERENCES packages (id)
) ENGINE=InnoDB;

CREATE TABLE order_item_downloads (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_item_id INT NOT NULL,
  client_ip VARCHAR(64),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (order_item_id) REFERENCES order_items (id)
) ENGINE=InnoDB;

CREATE TABLE order_item_return_reasons (
  id INT AUTO_INCREMENT PRIMARY KEY,
  description VARCHAR(255) NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

INSERT INTO order_item_return_reasons (description) VALUES
  ('Damaged'), ('Wrong item sent'), ('Wrong size'), ('No longer wanted');

CREATE TABLE order_item_returns (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_item_id INT NOT NULL,
  quantity INT NOT NULL,
  reason_id INT,
  restocked BOOLEAN NOT NULL DEFAULT FALSE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (order_item_id) REFERENCES order_items (id),
  FOREIGN KEY (reason_id) REFERENCES order_item_return_reasons (id)
) ENGINE=InnoDB;

-- An exchange is a return whose replacement went out as the order exchange_order_id.
CREATE TABLE order_item_exchanges (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_item_id INT NOT NULL,
  quantity INT NOT NULL,
  reason_id INT,
  restocked BOOLEAN NOT NULL DEFAULT FALSE,
  exchange_order_id INT NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (order_item_id) REFERENCES order_items (id),
  FOREIGN KEY (reason_id) REFERENCES order_item_return_reasons (id),
  FOREIGN KEY (exchange_order_id) REFERENCES orders (id)
) ENGINE=InnoDB;

-- Payments: a payment of an order, by method; its pending (authorized) amount, the amounts
-- received, refunded and the canceled pending one. Amounts are in minor units.
CREATE TABLE payments (
  id INT AUTO_INCREMENT PRIMARY KEY,
  order_id INT NOT NULL,
  payment_method_id INT NOT NULL,
  payment_plugin_id VARCHAR(100),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (order_id) REFERENCES orders (id),
  FOREIGN KEY (payment_method_id) REFERENCES payment_methods (id)
) ENGINE=InnoDB;

CREATE TABLE pending_payments (
  id INT AUTO_INCREMENT PRIMARY KEY,
  payment_id INT NOT NULL,
  amount_pence BIGINT NOT NULL,
  amount_currency CHAR(3) NOT NULL,
  payment_plugin_id VARCHAR(100),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (payment_id) REFERENCES payments (id)
) ENGINE=InnoDB;

CREATE TABLE received_payments (
  id INT AUTO_INCREMENT PRIMARY KEY,
  payment_id INT NOT NULL,
  pending_payment_id INT,
  amount_pence BIGINT NOT NULL,
  amount_currency CHAR(3) NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (payment_id) REFERENCES payments (id),
  FOREIGN KEY (pending_payment_id) REFERENCES pending_payments (id)
) ENGINE=InnoDB;

CREATE TABLE refunded_payments (
  id INT AUTO_INCREMENT PRIMARY KEY,
  received_payment_id INT NOT NULL,
  amount_pence BIGINT NOT NULL,
  amount_currency CHAR(3) NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (received_payment_id) REFERENCES received_payments (id)
) ENGINE=InnoDB;

CREATE TABLE canceled_pending_payments (
  id INT AUTO_INCREMENT PRIMARY KEY,
  pending_payment_id INT NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (pending_payment_id) REFERENCES pending_payments (id)
) ENGINE=InnoDB;

CREATE TABLE received_payment_attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  object_id INT NOT NULL,
  attribute_id INT NOT NULL,
  value TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (object_id) REFERENCES received_payments (id),
  FOREIGN KEY (attribute_id) REFERENCES attributes (id)
) ENGINE=InnoDB;

-- Tax by region, else by country (a row without region_id); tax_rate is a fraction (0.0725).
CREATE TABLE tax_rates (
  id INT AUTO_INCREMENT PRIMARY KEY,
  country_id INT NOT NULL,
  region_id INT,
  tax_rate DOUBLE NOT NULL,
  FOREIGN KEY (country_id) REFERENCES countries (id),
  FOREIGN KEY (region_id) REFERENCES regions (id)
) ENGINE=InnoDB;

-- Shipping rates by the shipping total: min_price <= total < max_price (no max: no upper bound), in
-- the rate's currency. A row has a region, or a country without region, or neither (any address).
CREATE TABLE fixed_shipping_rates (
  id INT AUTO_INCREMENT PRIMARY KEY,
  country_id INT,
  region_id INT,
  min_price_amount INT NOT NULL,
  max_price_amount INT,
  currency CHAR(3) NOT NULL,
  shipping_price_amount INT NOT NULL,
  FOREIGN KEY (country_id) REFERENCES countries (id),
  FOREIGN KEY (region_id) REFERENCES regions (id)
) ENGINE=InnoDB;

-- shipping_percentage is a fraction of the shipping total (0.1 = 10%).
CREATE TABLE percentage_shipping_rates (
  id INT AUTO_INCREMENT PRIMARY KEY,
  country_id INT,
  region_id INT,
  min_price_amount INT NOT NULL,
  max_price_amount INT,
  currency CHAR(3) NOT NULL,
  shipping_percentage DOUBLE NOT NULL,
  FOREIGN KEY (country_id) REFERENCES countries (id),
  FOREIGN KEY (region_id) REFERENCES regions (id)
) ENGINE=InnoDB;

-- USPS postage by weight (ounces, up to and including max_weight_oz); priority also by the
-- destination's ZIP prefix and the shipping warehouse.
CREATE TABLE first_class_postage (
  id INT AUTO_INCREMENT PRIMARY KEY,
  max_weight_oz DOUBLE NOT NULL,
  amount INT NOT NULL,
  currency CHAR(3) NOT NULL
) ENGINE=InnoDB;

CREATE TABLE priority_postage (
  id INT AUTO_INCREMENT PRIMARY KEY,
  max_weight_oz DOUBLE NOT NULL,
  zip3 CHAR(3) NOT NULL,
  warehouse_id INT NOT NULL,
  amount INT NOT NULL,
  currency CHAR(3) NOT NULL
) ENGINE=InnoDB;
