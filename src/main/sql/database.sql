-- The app's bundled database (assets/databases/doi.mp3), built by the build with
--   sqlite3 target/assets/databases/doi.mp3 < src/main/sql/database.sql
-- and copied by SQLiteAssetHelper. Its state is the one
-- KamaDatabaseHelper.applyLockState(false, false, false, false, false, false, false, false) leaves:
-- the free set open, packs p1-p5 and every place, achievement and idea row locked with its sku.
-- Texts are plain placeholders, the same in every language.

-- Small pages: the file holds about fifty small tables.
PRAGMA page_size = 1024;
PRAGMA user_version = 2;

BEGIN;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Positions. done, todo and favorite are INTEGER so the "1" the app writes is stored as 1 and
-- compares equal to 1 in getPositions and sums in getCategories.
CREATE TABLE stance (
    id INTEGER PRIMARY KEY,
    catid INTEGER,
    intimacy INTEGER,
    complexity INTEGER,
    strength INTEGER,
    tried_time TEXT,
    sku TEXT,
    done INTEGER DEFAULT 0,
    todo INTEGER DEFAULT 0,
    lock INTEGER DEFAULT 1,
    userNote TEXT,
    favorite INTEGER DEFAULT 0
);

-- The id lists of KamaDatabaseHelper, line by line: sku NULL is the free set of applyLockState,
-- p1-p5 the lockPackN lists. The line number within a list is the category.
WITH RECURSIVE list(sku, catid, ids) AS (VALUES
    (NULL, 1, '4,6,107'),
    (NULL, 2, '16,17,18,110'),
    (NULL, 3, '116,27,28,23'),
    (NULL, 4, '37,38,154'),
    (NULL, 5, '53,54,119,120'),
    (NULL, 6, '138,139,140'),
    (NULL, 7, '74,75,76,80'),
    (NULL, 8, '158,174,190,192,201'),
    (NULL, 9, '130,131,132'),
    ('p1', 1, '1,2'),
    ('p1', 2, '11,12,13,14'),
    ('p1', 3, '22,24,25'),
    ('p1', 4, '35,32,33,34'),
    ('p1', 5, '48,49,50,51,52'),
    ('p1', 6, '58,59,60'),
    ('p1', 7, '68,69,70,71,72,73'),
    ('p1', 8, '88,89'),
    ('p1', 9, '96,97,98,99,100,101,102'),
    ('p2', 1, '3,5'),
    ('p2', 2, '7,8,9,10'),
    ('p2', 3, '19,20,21'),
    ('p2', 4, '39,40,41,42'),
    ('p2', 5, '44,45,46,47,121'),
    ('p2', 6, '61,62,63'),
    ('p2', 7, '64,65,66,67,78,79'),
    ('p2', 8, '90,91'),
    ('p2', 9, '103,104,105,106,127,128,129'),
    ('p3', 1, '108'),
    ('p3', 2, '15,111,112,113'),
    ('p3', 3, '29,30,31'),
    ('p3', 4, '118,141,145,147'),
    ('p3', 5, '122,123,124,125,126'),
    ('p3', 6, '55,56,57'),
    ('p3', 7, '77,81,82,134,135,146'),
    ('p3', 8, '92,136'),
    ('p3', 9, '93,94,95,133,142,152,153'),
    ('p4', 1, '109'),
    ('p4', 2, '114,115,163,167'),
    ('p4', 3, '26,117,188'),
    ('p4', 4, '36,169,172,195'),
    ('p4', 5, '143,156,159,160,173'),
    ('p4', 6, '148,161,168'),
    ('p4', 7, '149,150,151,164,166,170'),
    ('p4', 8, '137,144'),
    ('p4', 9, '155,157,162,165,178,182,193'),
    ('p5', 1, '222'),
    ('p5', 2, '183,185,199,223'),
    ('p5', 3, '200'),
    ('p5', 4, '212,218,226,228'),
    ('p5', 5, '179,181,187,196,205,208,216,217,225,227'),
    ('p5', 6, '171,180,186,191,194,197,204,220'),
    ('p5', 7, '175,176,177,184,189,203,207,211,215,229'),
    ('p5', 8, '83,84,85,86,87,221,224'),
    ('p5', 9, '198,202,206,209,210,213,214,219,230')
),
split(sku, catid, id, rest) AS (
    SELECT sku, catid, NULL, ids || ',' FROM list
    UNION ALL
    SELECT sku, catid, CAST(substr(rest, 1, instr(rest, ',') - 1) AS INTEGER),
           substr(rest, instr(rest, ',') + 1)
    FROM split WHERE rest <> ''
)
INSERT INTO stance (id, catid, intimacy, complexity, strength, tried_time, sku, done, todo, lock,
                    userNote, favorite)
SELECT id, catid, id % 4, (id / 4) % 4, (id / 16) % 4, NULL, sku, 0, 0,
       CASE WHEN sku IS NULL THEN 0 ELSE 1 END, NULL, 0
FROM split WHERE id IS NOT NULL ORDER BY id;

CREATE TABLE category (id INTEGER PRIMARY KEY, image TEXT);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 9)
INSERT INTO category SELECT i, 'drawable/cat' || i FROM n;

-- Places (categories 1-7, sku c1), achievements (1-4, c2) and ideas (1-5, c3), 3 to 6 rows per
-- category. id is the rowid that getPlaces and updateChallenge use and the locale tables pair
-- with. The flags are TEXT: updateChallenge writes "0"/"1" and countByCategory tests tried = '1'.
CREATE TABLE am_places (id INTEGER PRIMARY KEY, catid INTEGER, lock INTEGER, sku TEXT,
                        tried TEXT DEFAULT '0', todo TEXT DEFAULT '0', favorite TEXT DEFAULT '0');
CREATE TABLE am_achievements (id INTEGER PRIMARY KEY, catid INTEGER, lock INTEGER, sku TEXT,
                        tried TEXT DEFAULT '0', todo TEXT DEFAULT '0', favorite TEXT DEFAULT '0');
CREATE TABLE am_ideas (id INTEGER PRIMARY KEY, catid INTEGER, lock INTEGER, sku TEXT,
                        tried TEXT DEFAULT '0', todo TEXT DEFAULT '0', favorite TEXT DEFAULT '0');

WITH RECURSIVE cat(c) AS (SELECT 1 UNION ALL SELECT c + 1 FROM cat WHERE c < 7),
k(c, j) AS (SELECT c, 1 FROM cat UNION ALL SELECT c, j + 1 FROM k WHERE j < 3 + c % 4)
INSERT INTO am_places (catid, lock, sku, tried, todo, favorite)
SELECT c, 1, 'c1', '0', '0', '0' FROM k ORDER BY c, j;

WITH RECURSIVE cat(c) AS (SELECT 1 UNION ALL SELECT c + 1 FROM cat WHERE c < 4),
k(c, j) AS (SELECT c, 1 FROM cat UNION ALL SELECT c, j + 1 FROM k WHERE j < 3 + c % 4)
INSERT INTO am_achievements (catid, lock, sku, tried, todo, favorite)
SELECT c, 1, 'c2', '0', '0', '0' FROM k ORDER BY c, j;

WITH RECURSIVE cat(c) AS (SELECT 1 UNION ALL SELECT c + 1 FROM cat WHERE c < 5),
k(c, j) AS (SELECT c, 1 FROM cat UNION ALL SELECT c, j + 1 FROM k WHERE j < 3 + c % 4)
INSERT INTO am_ideas (catid, lock, sku, tried, todo, favorite)
SELECT c, 1, 'c3', '0', '0', '0' FROM k ORDER BY c, j;

-- Texts, English first; the other languages copy them below.
CREATE TABLE en_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
INSERT INTO en_stance SELECT id, 'Position ' || id, 'Short description of position ' || id,
                             'Description of position ' || id FROM stance;
CREATE TABLE en_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO en_category SELECT id, 'Category ' || id, 'Description of category ' || id FROM category;
CREATE TABLE en_places (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO en_places SELECT id, 'Place ' || id FROM am_places;
CREATE TABLE en_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO en_achievements SELECT id, 'Achievement ' || id, 'Description of achievement ' || id
                            FROM am_achievements;
CREATE TABLE en_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO en_ideas SELECT id, 'Idea ' || id, 'Description of idea ' || id FROM am_ideas;

CREATE TABLE de_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE de_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE de_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE de_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE de_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO de_stance SELECT * FROM en_stance;
INSERT INTO de_category SELECT * FROM en_category;
INSERT INTO de_places SELECT * FROM en_places;
INSERT INTO de_achievements SELECT * FROM en_achievements;
INSERT INTO de_ideas SELECT * FROM en_ideas;

CREATE TABLE es_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE es_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE es_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE es_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE es_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO es_stance SELECT * FROM en_stance;
INSERT INTO es_category SELECT * FROM en_category;
INSERT INTO es_places SELECT * FROM en_places;
INSERT INTO es_achievements SELECT * FROM en_achievements;
INSERT INTO es_ideas SELECT * FROM en_ideas;

CREATE TABLE fr_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE fr_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE fr_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE fr_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE fr_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO fr_stance SELECT * FROM en_stance;
INSERT INTO fr_category SELECT * FROM en_category;
INSERT INTO fr_places SELECT * FROM en_places;
INSERT INTO fr_achievements SELECT * FROM en_achievements;
INSERT INTO fr_ideas SELECT * FROM en_ideas;

CREATE TABLE it_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE it_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE it_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE it_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE it_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO it_stance SELECT * FROM en_stance;
INSERT INTO it_category SELECT * FROM en_category;
INSERT INTO it_places SELECT * FROM en_places;
INSERT INTO it_achievements SELECT * FROM en_achievements;
INSERT INTO it_ideas SELECT * FROM en_ideas;

CREATE TABLE ja_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE ja_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE ja_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE ja_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE ja_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO ja_stance SELECT * FROM en_stance;
INSERT INTO ja_category SELECT * FROM en_category;
INSERT INTO ja_places SELECT * FROM en_places;
INSERT INTO ja_achievements SELECT * FROM en_achievements;
INSERT INTO ja_ideas SELECT * FROM en_ideas;

CREATE TABLE ko_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE ko_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE ko_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE ko_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE ko_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO ko_stance SELECT * FROM en_stance;
INSERT INTO ko_category SELECT * FROM en_category;
INSERT INTO ko_places SELECT * FROM en_places;
INSERT INTO ko_achievements SELECT * FROM en_achievements;
INSERT INTO ko_ideas SELECT * FROM en_ideas;

CREATE TABLE pt_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE pt_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE pt_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE pt_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE pt_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO pt_stance SELECT * FROM en_stance;
INSERT INTO pt_category SELECT * FROM en_category;
INSERT INTO pt_places SELECT * FROM en_places;
INSERT INTO pt_achievements SELECT * FROM en_achievements;
INSERT INTO pt_ideas SELECT * FROM en_ideas;

CREATE TABLE ru_stance (id INTEGER PRIMARY KEY, name TEXT, description TEXT, longDescription TEXT);
CREATE TABLE ru_category (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE ru_places (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE ru_achievements (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE ru_ideas (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO ru_stance SELECT * FROM en_stance;
INSERT INTO ru_category SELECT * FROM en_category;
INSERT INTO ru_places SELECT * FROM en_places;
INSERT INTO ru_achievements SELECT * FROM en_achievements;
INSERT INTO ru_ideas SELECT * FROM en_ideas;

COMMIT;
