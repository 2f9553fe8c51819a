CREATE TABLE product_categories (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255)
) ENGINE=InnoDB;

CREATE TABLE sizes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  short_name VARCHAR(20) NOT NULL UNIQUE,
  description VARCHAR(255)
) ENGINE=InnoDB;

-- The size named None means "no size".
INSERT INTO sizes (name, short_name, description) VALUES ('None', 'None', 'No size');

CREATE TABLE products (
  id INT AUTO_INCREMENT PRIMARY KEY,
  category_id INT,
  sku VARCHAR(50) NOT NULL UNIQUE,
  upc VARCHAR(50),
  name VARCHAR(255) NOT NULL,
  description TEXT,
  is_shipping_applied BOOLEAN NOT NULL DEFAULT FALSE,
  is_inventory_tracked BOOLEAN NOT NULL DEFAULT FALSE,
  is_image_available BOOLEAN NOT NULL DEFAULT FALSE,
  is_sell_by_mail BOOLEAN NOT NULL DEFAULT FALSE,
  is_sell_by_web BOOLEAN NOT NULL DEFAULT FALSE,
  is_taxed BOOLEAN NOT NULL DEFAULT FALSE,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  is_size_variable BOOLEAN NOT NULL DEFAULT FALSE,
  has_weight BOOLEAN NOT NULL DEFAULT FALSE,
  display_position INT NOT NULL DEFAULT 0,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (category_id) REFERENCES product_categories (id)
) ENGINE=InnoDB;

-- One row per state a product has had, written by the triggers below.
CREATE TABLE product_revisions (revision_id INT AUTO_INCREMENT PRIMARY KEY, KEY (id)) ENGINE=InnoDB
  SELECT * FROM products WHERE FALSE;
CREATE TRIGGER products_revision_insert AFTER INSERT ON products FOR EACH ROW
  INSERT INTO product_revisions SELECT NULL, p.* FROM products p WHERE p.id = NEW.id;
CREATE TRIGGER products_revision_update AFTER UPDATE ON products FOR EACH ROW
  INSERT INTO product_revisions SELECT NULL, p.* FROM products p WHERE p.id = NEW.id;

CREATE TABLE units (
  id INT AUTO_INCREMENT PRIMARY KEY,
  product_id INT NOT NULL,
  size_id INT NOT NULL,
  cost_amount INT,
  cost_currency CHAR(3),
  price_amount INT,
  price_currency CHAR(3),
  weight_amount DOUBLE,
  weight_unit VARCHAR(10),
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (product_id) REFERENCES products (id),
  FOREIGN KEY (size_id) REFERENCES sizes (id)
) ENGINE=InnoDB;

CREATE TABLE inventory (
  unit_id INT PRIMARY KEY,
  reservable INT NOT NULL DEFAULT 0,
  purchasable INT NOT NULL DEFAULT 0,
  in_stock INT NOT NULL DEFAULT 0,
  reserved INT NOT NULL DEFAULT 0,
  FOREIGN KEY (unit_id) REFERENCES units (id)
) ENGINE=InnoDB;

CREATE TABLE inventory_updates (
  id INT AUTO_INCREMENT PRIMARY KEY,
  unit_id INT NOT NULL,
  quantity INT NOT NULL,
  reserved INT NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (unit_id) REFERENCES units (id)
) ENGINE=InnoDB;

CREATE TABLE product_attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  product_id INT NOT NULL,
  attribute_id INT NOT NULL,
  value TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (product_id) REFERENCES products (id),
  FOREIGN KEY (attribute_id) REFERENCES attributes (id)
) ENGINE=InnoDB;

CREATE TABLE unit_attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  unit_id INT NOT NULL,
  attribute_id INT NOT NULL,
  value TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (unit_id) REFERENCES units (id),
  FOREIGN KEY (attribute_id) REFERENCES attributes (id)
) ENGINE=InnoDB;

-- Product attributes the code reads by name (type ids as 02-domain.sql numbers them: 1 string,
-- 3 boolean). IGNORE: other parts may name the same attribute.
INSERT IGNORE INTO attributes (name, description, attribute_type_id) VALUES
  ('externally_fulfilled', 'Shipped by someone else', 3),
  ('not_shipped', 'Never shipped', 3),
  ('is_membership', 'Buying it adds a membership', 3),
  ('fixed_shipping_price', 'Shipping price, e.g. $5.00 USD', 1),
  ('fixed_shipping_price_by_country', 'Shipping price for a country, e.g. US $5.00 USD', 1),
  ('sold_separately', 'Sold on its own in a cart', 3),
  ('digital', 'Delivered as a download', 3),
  ('is_download_available', 'The download can be had', 3);

-- script_id names a Script row; the scripts table belongs to the script part.
CREATE TABLE product_restrictions (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255),
  script_id INT,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

CREATE TABLE restricted_products (
  product_id INT NOT NULL,
  product_restriction_id INT NOT NULL,
  parameter VARCHAR(255),
  PRIMARY KEY (product_id, product_restriction_id),
  FOREIGN KEY (product_id) REFERENCES products (id),
  FOREIGN KEY (product_restriction_id) REFERENCES product_restrictions (id)
) ENGINE=InnoDB;

CREATE TABLE cart_timeouts (
  product_id INT PRIMARY KEY,
  plugin_id VARCHAR(100) NOT NULL,
  parameter VARCHAR(255),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (product_id) REFERENCES products (id)
) ENGINE=InnoDB;

CREATE TABLE product_images (
  id INT AUTO_INCREMENT PRIMARY KEY,
  product_id INT NOT NULL,
  position INT NOT NULL DEFAULT 0,
  name VARCHAR(255),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (product_id) REFERENCES products (id)
) ENGINE=InnoDB;

-- image_preset_id names an image preset; that table belongs to the image part.
CREATE TABLE product_image_presets (
  id INT AUTO_INCREMENT PRIMARY KEY,
  product_image_id INT NOT NULL,
  image_preset_id INT NOT NULL,
  FOREIGN KEY (product_image_id) REFERENCES product_images (id)
) ENGINE=InnoDB;
