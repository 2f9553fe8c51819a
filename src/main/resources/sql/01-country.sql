CREATE TABLE countries (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  iso3166_code CHAR(2) NOT NULL UNIQUE,
  is_address_discrete BOOLEAN NOT NULL DEFAULT TRUE
) ENGINE=InnoDB;

INSERT INTO countries (name, iso3166_code, is_address_discrete) VALUES
  ('United States', 'US', TRUE),
  ('Canada', 'CA', TRUE),
  ('United Kingdom', 'GB', TRUE);
