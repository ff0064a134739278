CREATE TABLE IF NOT EXISTS Country(id INTEGER primary key, countryName TEXT, currency TEXT, ios2 TEXT, largestPrice INTEGER);
INSERT OR REPLACE INTO Country VALUES(1, 'Australia', 'AUD', 'AU', 1000);
INSERT OR REPLACE INTO Country VALUES(2, 'France', 'EUR', 'FR', 1000);
INSERT OR REPLACE INTO Country VALUES(3, 'Italy', 'EUR', 'IT', 1000);
INSERT OR REPLACE INTO Country VALUES(4, 'Japan', 'JPY', 'JP', 100000);
INSERT OR REPLACE INTO Country VALUES(5, 'Spain', 'EUR', 'ES', 1000);
INSERT OR REPLACE INTO Country VALUES(6, 'United Kingdom', 'GBP', 'GB', 1000);
INSERT OR REPLACE INTO Country VALUES(7, 'United States', 'USD', 'US', 1000);
