-- The two tables that the program copies, in datahub (the Redshift side) and warehouse (the PostgreSQL target).
CREATE TABLE IF NOT EXISTS cbt_item_names (
    item_key varchar,
    item_name varchar,
    last_modified_date date,
    created_date date
);

CREATE TABLE IF NOT EXISTS tracking_code_report (
    report_suite_id varchar,
    period varchar,
    period_date date,
    tracking_code varchar,
    tracking_code_prefix varchar,
    page_views integer,
    total_page_views integer,
    orders integer,
    total_orders integer,
    revenue bigint,
    total_revenue bigint,
    visits integer,
    total_visits integer,
    unique_visitors integer,
    visitors integer,
    visitors_daily integer,
    cart_additions integer,
    cart_removals integer,
    carts integer,
    cart_views integer,
    tripolisid varchar
);
