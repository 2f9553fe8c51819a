-- Scripts: coupon types, coupon restrictions and product restrictions name one by script_id.
CREATE TABLE scripts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mime_type VARCHAR(100) NOT NULL,
  script TEXT NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

CREATE TABLE coupon_types (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  description VARCHAR(255),
  script_id INT NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (script_id) REFERENCES scripts (id)
) ENGINE=InnoDB;

CREATE TABLE coupons (
  id INT AUTO_INCREMENT PRIMARY KEY,
  code VARCHAR(50) NOT NULL UNIQUE,
  start_date DATETIME,
  end_date DATETIME,
  use_count INT NOT NULL DEFAULT 0,
  max_use_count INT NOT NULL DEFAULT 0,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

-- A coupon's instances: each applies one coupon type's script with its own parameter.
CREATE TABLE coupon_instances (
  id INT AUTO_INCREMENT PRIMARY KEY,
  coupon_id INT NOT NULL,
  coupon_type_id INT NOT NULL,
  parameter VARCHAR(255),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (coupon_id) REFERENCES coupons (id) ON DELETE CASCADE,
  FOREIGN KEY (coupon_type_id) REFERENCES coupon_types (id)
) ENGINE=InnoDB;

CREATE TABLE coupon_restrictions (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255),
  script_id INT,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (script_id) REFERENCES scripts (id)
) ENGINE=InnoDB;

CREATE TABLE restricted_coupons (
  coupon_id INT NOT NULL,
  coupon_restriction_id INT NOT NULL,
  parameter VARCHAR(255),
  PRIMARY KEY (coupon_id, coupon_restriction_id),
  FOREIGN KEY (coupon_id) REFERENCES coupons (id) ON DELETE CASCADE,
  FOREIGN KEY (coupon_restriction_id) REFERENCES coupon_restrictions (id)
) ENGINE=InnoDB;

-- Discounts taken from coupons on orders and order items, in minor units of currency. order_id and
-- order_item_id name rows of the order part (40-order.sql, loaded after this file).
CREATE TABLE order_discounts (
  order_id INT NOT NULL,
  coupon_id INT NOT NULL,
  discount INT NOT NULL,
  currency CHAR(3) NOT NULL DEFAULT 'USD',
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  INDEX (order_id),
  FOREIGN KEY (coupon_id) REFERENCES coupons (id)
) ENGINE=InnoDB;

CREATE TABLE order_item_discounts (
  order_item_id INT NOT NULL,
  coupon_id INT NOT NULL,
  discount INT NOT NULL,
  currency CHAR(3) NOT NULL DEFAULT 'USD',
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  INDEX (order_item_id),
  FOREIGN KEY (coupon_id) REFERENCES coupons (id)
) ENGINE=InnoDB;
