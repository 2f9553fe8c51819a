-- Carts: a store's cart of a visitor (or of nobody yet), its items, coupons and their discounts.
CREATE TABLE carts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  store_id INT NOT NULL,
  visitor_id INT,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (store_id) REFERENCES stores (id),
  FOREIGN KEY (visitor_id) REFERENCES visitors (id)
) ENGINE=InnoDB;

-- price_per_unit is in minor units of currency.
CREATE TABLE cart_items (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cart_id INT NOT NULL,
  unit_id INT NOT NULL,
  price_per_unit INT NOT NULL,
  currency CHAR(3) NOT NULL,
  quantity INT NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE (cart_id, unit_id),
  FOREIGN KEY (cart_id) REFERENCES carts (id),
  FOREIGN KEY (unit_id) REFERENCES units (id)
) ENGINE=InnoDB;

CREATE TABLE cart_coupons (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cart_id INT NOT NULL,
  coupon_id INT NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE (cart_id, coupon_id),
  FOREIGN KEY (cart_id) REFERENCES carts (id),
  FOREIGN KEY (coupon_id) REFERENCES coupons (id)
) ENGINE=InnoDB;

-- Discounts in minor units. CartServiceImpl deletes a coupon or an item before the discounts
-- that name it, then rebuilds them: those go with it.
CREATE TABLE cart_discounts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cart_coupon_id INT NOT NULL,
  discount INT NOT NULL,
  currency CHAR(3) NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (cart_coupon_id) REFERENCES cart_coupons (id) ON DELETE CASCADE
) ENGINE=InnoDB;

CREATE TABLE cart_item_discounts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cart_item_id INT NOT NULL,
  cart_coupon_id INT NOT NULL,
  discount INT NOT NULL,
  currency CHAR(3) NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (cart_item_id) REFERENCES cart_items (id) ON DELETE CASCADE,
  FOREIGN KEY (cart_coupon_id) REFERENCES cart_coupons (id) ON DELETE CASCADE
) ENGINE=InnoDB;

-- Items whose cart timeout ran out, kept so the visitor can be told.
CREATE TABLE expired_cart_items (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cart_id INT NOT NULL,
  unit_id INT NOT NULL,
  expired_date DATETIME NOT NULL,
  FOREIGN KEY (cart_id) REFERENCES carts (id),
  FOREIGN KEY (unit_id) REFERENCES units (id)
) ENGINE=InnoDB;

-- The carrier stand-in's shipping plugin (spring/cart.xml) is active (StaticConfig.load).
INSERT INTO app_variables (name, value) VALUES ('rate_table_shipping.isActive', 'true');
