-- Schema of the tables and report procedures the app's SQL names (SQL Server, T-SQL).
-- Dates (tdate, stdate, dayoff_date) are yyyyMMdd numbers, as the app writes them.

CREATE TABLE user_info (
    userid    varchar(20)  NOT NULL PRIMARY KEY,
    username  varchar(100) NOT NULL,
    pw        varchar(50)  NOT NULL,
    u_level   varchar(10)  NULL,
    depot     varchar(10)  NULL,
    device_id varchar(100) NULL
);
CREATE TABLE kg_register_info (
    userid varchar(20) NOT NULL PRIMARY KEY,
    pw     varchar(50) NOT NULL
);
CREATE TABLE package (
    p_code   int          NOT NULL PRIMARY KEY,
    p_name   varchar(100) NOT NULL,
    des      varchar(200) NULL,
    des_apps varchar(200) NULL,
    price    int          NOT NULL,
    days     varchar(3)   NULL,
    grp      int          NOT NULL,
    gp       char(1)      NOT NULL
);
CREATE TABLE product (
    prodcode  int          NOT NULL PRIMARY KEY,
    prodname  varchar(100) NOT NULL,
    pack_size varchar(50)  NULL,
    tp        numeric(18,2) NULL
);
CREATE TABLE kg_customer_package (
    userid varchar(20)  NOT NULL,
    days   varchar(100) NOT NULL,
    p_code int          NOT NULL,
    qty    int          NULL,
    stdate int          NULL
);
CREATE TABLE kg_cust_process_data (
    userid      varchar(20) NOT NULL,
    p_code      int         NOT NULL,
    days        varchar(3)  NOT NULL,
    qty         int         NULL,
    status      char(1)     NULL,
    dayoff_date int         NULL,
    dayoff_time varchar(8)  NULL
);
CREATE TABLE kg_customer_item (
    userid varchar(20) NOT NULL PRIMARY KEY,
    p_code int         NOT NULL,
    qty    int         NULL,
    dsun   char(1)     NULL,
    dmon   char(1)     NULL,
    dtue   char(1)     NULL,
    dwed   char(1)     NULL,
    dthu   char(1)     NULL,
    dfri   char(1)     NULL,
    dsat   char(1)     NULL
);
CREATE TABLE kg_production (
    tdate     int          NOT NULL PRIMARY KEY,
    p_em      int          NULL,
    p_em_rmk  varchar(200) NULL,
    p_sm      int          NULL,
    p_sm_rmk  varchar(200) NULL,
    p_sf      int          NULL,
    p_sf_rmk  varchar(200) NULL,
    stuff     int          NULL,
    stuff_rmk varchar(200) NULL,
    p_gen     int          NULL,
    p_gen_rmk varchar(200) NULL
);
CREATE TABLE kg_sales (
    tdate    int          NOT NULL PRIMARY KEY,
    s_em     int          NULL,
    s_em_rmk varchar(200) NULL,
    s_sm     int          NULL,
    s_sm_rmk varchar(200) NULL,
    s_sf     int          NULL,
    s_sf_rmk varchar(200) NULL,
    s_gm     int          NULL,
    s_gm_rmk varchar(200) NULL
);
CREATE TABLE kg_return (
    tdate    int          NOT NULL PRIMARY KEY,
    r_em     int          NULL,
    r_em_rmk varchar(200) NULL,
    r_sm     int          NULL,
    r_sm_rmk varchar(200) NULL,
    r_sf     int          NULL,
    r_sf_rmk varchar(200) NULL,
    r_gm     int          NULL,
    r_gm_rmk varchar(200) NULL
);
CREATE TABLE kg_ing_group (
    g_code int          NOT NULL PRIMARY KEY,
    g_name varchar(100) NOT NULL
);
CREATE TABLE ingredients (
    ing_no     int          NOT NULL PRIMARY KEY,
    des        varchar(100) NOT NULL,
    des_bangla nvarchar(100) NOT NULL,
    unit       varchar(10)  NULL,
    g_code     int          NOT NULL
);
CREATE TABLE kg_purchase (
    purchase_no  numeric(18,0) NOT NULL PRIMARY KEY,
    tdate        int           NOT NULL,
    ing_no       int           NOT NULL,
    total_qty    numeric(18,2) NULL,
    rate         numeric(18,2) NULL,
    total_wt     numeric(18,2) NULL,
    total_amount numeric(18,2) NULL
);
CREATE TABLE kg_terri (
    t_code int          NOT NULL PRIMARY KEY,
    t_name varchar(100) NOT NULL
);
CREATE TABLE kg_zone (
    z_code int          NOT NULL PRIMARY KEY,
    z_name varchar(100) NOT NULL,
    t_code int          NOT NULL
);
CREATE TABLE mis_dm (
    dm_code varchar(20)  NOT NULL PRIMARY KEY,
    dm_name varchar(100) NOT NULL,
    area    varchar(100) NULL
);
CREATE TABLE mis_rsm (
    rsm_code varchar(20)  NOT NULL PRIMARY KEY,
    rsm_name varchar(100) NOT NULL,
    area     varchar(100) NULL
);
CREATE TABLE mis_asm (
    asm_code varchar(20)  NOT NULL PRIMARY KEY,
    asm_name varchar(100) NOT NULL,
    area     varchar(100) NULL
);
CREATE TABLE mis_dsm (
    dsm_code varchar(20)  NOT NULL PRIMARY KEY,
    dsm_name varchar(100) NOT NULL,
    area     varchar(100) NULL
);
-- One row per officer (MPO) and day: the codes of the managers above, the day's sales,
-- collection, outstanding at the start of the day and target.
CREATE TABLE mis_sales (
    mio_code   varchar(20)   NOT NULL,
    mio_name   varchar(100)  NOT NULL,
    dm_code    varchar(20)   NOT NULL,
    rsm_code   varchar(20)   NOT NULL,
    asm_code   varchar(20)   NOT NULL,
    dsm_code   varchar(20)   NOT NULL,
    tdate      int           NOT NULL,
    sales      numeric(18,2) NOT NULL,
    collection numeric(18,2) NOT NULL,
    open_out   numeric(18,2) NOT NULL,
    target     numeric(18,2) NOT NULL
);
CREATE TABLE si_token (
    cgn          int            NOT NULL PRIMARY KEY,
    song_type    varchar(100)   NULL,
    song_name    varchar(200)   NULL,
    song_picture varbinary(max) NULL
);
GO

-- Report procedures of MIS1 (sales) and MIS4 (collection): one row per unit under the caller's
-- code. open_out is the outstanding at the p-date (opening entries plus sales less collections up
-- to it); n_sal, up_to_col and tar_tp are the sales, collection and target from @fm to @to; dd2 is
-- the sales as a percentage of the target.

-- an AM's officers
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile @code varchar(20), @fm int, @to int, @pdate int
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT s.mio_code AS unit, s.mio_name AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.dm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- an AM's officers
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_col @code varchar(20), @fm int, @to int, @pdate int
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT s.mio_code AS unit, s.mio_name AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.dm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- an RSM's officers
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_RSM_MPO @code varchar(20), @fm int, @to int, @pdate int
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT s.mio_code AS unit, s.mio_name AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.rsm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- an RSM's officers
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_RSM_MPO_col @code varchar(20), @fm int, @to int, @pdate int
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT s.mio_code AS unit, s.mio_name AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.rsm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- an RSM's AMs
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_RSM @code varchar(20), @fm int, @to int, @pdate int
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT s.dm_code AS unit, d.dm_name AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.rsm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- an RSM's AMs
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_RSM_col @code varchar(20), @fm int, @to int, @pdate int
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT s.dm_code AS unit, d.dm_name AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.rsm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- an ASM's officers, AMs or RSMs, as @gtype says
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_ASM @code varchar(20), @fm int, @to int, @pdate int, @gtype varchar(3)
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT CASE WHEN @gtype = 'MPO' THEN s.mio_code WHEN @gtype = 'AM' THEN s.dm_code ELSE s.rsm_code END AS unit, CASE WHEN @gtype = 'MPO' THEN s.mio_name WHEN @gtype = 'AM' THEN d.dm_name ELSE r.rsm_name END AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.asm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- an ASM's officers, AMs or RSMs, as @gtype says
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_ASM_COL @code varchar(20), @fm int, @to int, @pdate int, @gtype varchar(3)
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT CASE WHEN @gtype = 'MPO' THEN s.mio_code WHEN @gtype = 'AM' THEN s.dm_code ELSE s.rsm_code END AS unit, CASE WHEN @gtype = 'MPO' THEN s.mio_name WHEN @gtype = 'AM' THEN d.dm_name ELSE r.rsm_name END AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.asm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- a DSM's officers, AMs or RSMs, as @gtype says
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_DSM @code varchar(20), @fm int, @to int, @pdate int, @gtype varchar(3)
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT CASE WHEN @gtype = 'MPO' THEN s.mio_code WHEN @gtype = 'AM' THEN s.dm_code ELSE s.rsm_code END AS unit, CASE WHEN @gtype = 'MPO' THEN s.mio_name WHEN @gtype = 'AM' THEN d.dm_name ELSE r.rsm_name END AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.dsm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO

-- a DSM's officers, AMs or RSMs, as @gtype says
CREATE PROCEDURE sp_NEW_RPT1_TS_mobile_DSM_COL @code varchar(20), @fm int, @to int, @pdate int, @gtype varchar(3)
AS
SELECT unit AS mio_code, MAX(name) AS mio_name,
       CASE WHEN SUM(tar) = 0 THEN 0 ELSE CAST(ROUND(100 * SUM(sal) / SUM(tar), 0) AS int) END AS dd2,
       SUM(opening) AS open_out, SUM(sal) AS n_sal, SUM(col) AS up_to_col, SUM(tar) AS tar_tp
FROM (SELECT CASE WHEN @gtype = 'MPO' THEN s.mio_code WHEN @gtype = 'AM' THEN s.dm_code ELSE s.rsm_code END AS unit, CASE WHEN @gtype = 'MPO' THEN s.mio_name WHEN @gtype = 'AM' THEN d.dm_name ELSE r.rsm_name END AS name,
             CASE WHEN s.tdate <= @pdate THEN s.open_out + s.sales - s.collection ELSE 0 END AS opening,
             CASE WHEN s.tdate >= @fm THEN s.sales ELSE 0 END AS sal,
             CASE WHEN s.tdate >= @fm THEN s.collection ELSE 0 END AS col,
             CASE WHEN s.tdate >= @fm THEN s.target ELSE 0 END AS tar
      FROM mis_sales s
      LEFT JOIN mis_dm d ON d.dm_code = s.dm_code
      LEFT JOIN mis_rsm r ON r.rsm_code = s.rsm_code
      WHERE s.dsm_code = @code AND s.tdate <= @to) x
GROUP BY unit
ORDER BY unit
GO
