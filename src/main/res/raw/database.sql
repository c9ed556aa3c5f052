CREATE TABLE tb_videos (
    id TEXT PRIMARY KEY,
    url TEXT,
    video TEXT,
    description TEXT,
    pub_date TEXT,
    is_favorite INTEGER DEFAULT 0
);
CREATE TABLE tb_playlists (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    category_id INTEGER NOT NULL,
    ordering INTEGER DEFAULT 0,
    playlist_id TEXT NOT NULL
);
CREATE TABLE tb_recordeds (
    id INTEGER PRIMARY KEY,
    title TEXT,
    url TEXT,
    youtube_video_id TEXT,
    duration INTEGER,
    created TEXT
);
INSERT INTO tb_playlists (id, name, category_id, ordering, playlist_id) VALUES
    (1, 'Chhay Dara', 1, 3, 'PLktvMenChhayDara'),
    (2, 'Keo Vuthy', 1, 2, 'PLktvMenKeoVuthy'),
    (3, 'Meas Rith', 1, 2, 'PLktvMenMeasRith'),
    (4, 'Sok Sreyneang', 2, 3, 'PLktvWomenSokSreyneang'),
    (5, 'Chan Bopha', 2, 2, 'PLktvWomenChanBopha'),
    (6, 'Lim Sophea', 2, 1, 'PLktvWomenLimSophea');
