-- Stand-in for dist-micro-dsql: its configs, their parts, the two logs, and a table to work on.
create table sql_config (id varchar(40) primary key, name varchar(100) unique, group_path varchar(100), type varchar(20), sql_text varchar(1000));
create table sql_filter (id varchar(40) primary key, sql_config_id varchar(40), name varchar(100), expression varchar(200));
create table sql_option (id varchar(40) primary key, sql_config_id varchar(40), name varchar(100), expression varchar(200));
create table sql_order (id varchar(40) primary key, sql_config_id varchar(40), name varchar(100), direction varchar(4));
create table sql_variable (id varchar(40) primary key, sql_config_id varchar(40), name varchar(100), default_value varchar(200));
create table sql_field (id varchar(40) primary key, sql_config_id varchar(40), name varchar(100), field_type varchar(40));
create table sql_execute (id varchar(40) primary key, sql_config_id varchar(40), param_names varchar(200));
create table sql_config_relation (id varchar(40) primary key, sql_config_id varchar(40), relation_type varchar(40), related_config_id varchar(40));
create table sql_log (id bigint auto_increment primary key, config_name varchar(100), state varchar(10), call_time timestamp);
create table sql_config_log (id bigint auto_increment primary key, sql_config_id varchar(40), action varchar(100), log_time timestamp);
create table product (id varchar(40) primary key, name varchar(100), price decimal(10, 2));
create alias raise_price for 'stub.dsql.DsqlStubApplication.raisePrice';
