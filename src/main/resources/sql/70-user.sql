-- Admin users: their roles (Spring Security authorities), attributes and remember-me logins.
CREATE TABLE users (
  id INT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(255) NOT NULL UNIQUE,
  name VARCHAR(255),
  enc_password VARCHAR(255),
  salt VARCHAR(255),
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

CREATE TABLE roles (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE
) ENGINE=InnoDB;

-- Given to users by name (user.insertUserUserRoleByRoleName).
INSERT INTO roles (name) VALUES ('ROLE_ADMIN'), ('ROLE_USER');

CREATE TABLE user_roles (
  user_id INT NOT NULL,
  role_id INT NOT NULL,
  PRIMARY KEY (user_id, role_id),
  FOREIGN KEY (user_id) REFERENCES users (id),
  FOREIGN KEY (role_id) REFERENCES roles (id)
) ENGINE=InnoDB;

CREATE TABLE user_attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  object_id INT NOT NULL,
  attribute_id INT NOT NULL,
  value TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (object_id) REFERENCES users (id),
  FOREIGN KEY (attribute_id) REFERENCES attributes (id)
) ENGINE=InnoDB;

-- The user attributes that User reads by name.
INSERT INTO attributes (name, description, attribute_type_id)
  SELECT a.name, a.description, t.id FROM attribute_types t JOIN (
    SELECT 'object_list_limit' AS name, 'Rows in a list' AS description, 'integer' AS type
    UNION ALL SELECT 'bypass_single_value_list', 'Open a list of one row directly', 'boolean'
    UNION ALL SELECT 'display_inactive_objects', 'List inactive rows too', 'boolean') a ON a.type = t.name;

-- Remember-me logins of users; they go with their user.
CREATE TABLE persistent_user_logins (
  id INT AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  series VARCHAR(64) NOT NULL UNIQUE,
  token VARCHAR(64) NOT NULL,
  last_accessed DATETIME NOT NULL,
  FOREIGN KEY (user_id) REFERENCES users (id) ON DELETE CASCADE
) ENGINE=InnoDB;

-- Sign-in accounts of visitors; the username is the visitor's email.
CREATE TABLE accounts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  visitor_id INT NOT NULL UNIQUE,
  salt VARCHAR(255),
  enc_password VARCHAR(255),
  is_authenticated BOOLEAN NOT NULL DEFAULT FALSE,
  is_enabled BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (visitor_id) REFERENCES visitors (id)
) ENGINE=InnoDB;

-- Progress rows of running background tasks (TaskService).
CREATE TABLE tasks (
  id INT AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  name VARCHAR(255),
  task_type VARCHAR(100),
  is_running BOOLEAN NOT NULL DEFAULT FALSE,
  is_finished BOOLEAN NOT NULL DEFAULT FALSE,
  completed_pct FLOAT NOT NULL DEFAULT 0,
  seconds_remaining BIGINT NOT NULL DEFAULT 0,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (user_id) REFERENCES users (id)
) ENGINE=InnoDB;
