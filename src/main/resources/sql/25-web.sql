CREATE TABLE stores (
  id INT AUTO_INCREMENT PRIMARY KEY,
  country_id INT NOT NULL,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (country_id) REFERENCES countries (id)
) ENGINE=InnoDB;

-- The default store (26-config.sql names it): the US one.
INSERT INTO stores (country_id) SELECT id FROM countries WHERE iso3166_code = 'US';

CREATE TABLE browse_categories (
  id INT AUTO_INCREMENT PRIMARY KEY,
  store_id INT NOT NULL,
  parent_id INT,
  name VARCHAR(100) NOT NULL,
  description VARCHAR(255) NOT NULL,
  display_position INT NOT NULL DEFAULT 0,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (store_id) REFERENCES stores (id),
  FOREIGN KEY (parent_id) REFERENCES browse_categories (id)
) ENGINE=InnoDB;

CREATE TABLE browse_category_products (
  id INT AUTO_INCREMENT PRIMARY KEY,
  browse_category_id INT NOT NULL,
  product_id INT NOT NULL,
  display_position INT NOT NULL DEFAULT 0,
  FOREIGN KEY (browse_category_id) REFERENCES browse_categories (id),
  FOREIGN KEY (product_id) REFERENCES products (id)
) ENGINE=InnoDB;

CREATE TABLE credit_card_types (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(50) NOT NULL UNIQUE,
  description VARCHAR(100)
) ENGINE=InnoDB;

INSERT INTO credit_card_types (name, description) VALUES
  ('visa', 'Visa'), ('mastercard', 'MasterCard'), ('amex', 'American Express'), ('discover', 'Discover');
