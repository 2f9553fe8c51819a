-- The one app configuration row (meta.findAppConfig).
CREATE TABLE app_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  default_payment_plugin_id VARCHAR(100),
  default_cart_timeout_plugin_id VARCHAR(100),
  default_cart_timeout_parameter VARCHAR(100),
  default_store_id INT NOT NULL,
  currency CHAR(3),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (default_store_id) REFERENCES stores (id)
) ENGINE=InnoDB;

INSERT INTO app_config (default_cart_timeout_plugin_id, default_store_id, currency)
  SELECT 'cart-timeout.never', s.id, 'USD' FROM stores s JOIN countries c ON c.id = s.country_id
  WHERE c.iso3166_code = 'US';

-- Application-wide named values (namespaces meta and appVar).
CREATE TABLE app_variables (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL UNIQUE,
  value TEXT,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;
