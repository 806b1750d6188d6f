-- Stand-in for dist-micro-dsql: a few configs in two group paths and the rows they work on.
insert into product values ('p1', 'Pen', 2.50), ('p2', 'Notebook', 4.00), ('p3', 'Lamp', 19.90);
insert into sql_config values
 ('c1', 'productsByPrice', 'shop/query', 'select', 'select id, name, price from product where price >= :minPrice order by id'),
 ('c2', 'setPrice', 'shop/execute', 'update', 'update product set price = :price where id = :id'),
 ('c3', 'raisePrice', 'shop/execute', 'procedure', 'call raise_price(:pct)'),
 ('c4', 'productNames', 'report', 'select', 'select name from product order by name');
insert into sql_filter values ('f1', 'c1', 'minPrice', 'price >= :minPrice');
insert into sql_option values ('op1', 'c1', 'nameLike', 'name like :nameLike');
insert into sql_order values ('o1', 'c1', 'price', 'desc');
insert into sql_variable values ('v1', 'c1', 'minPrice', '0');
insert into sql_execute values ('e1', 'c2', 'price,id'), ('e2', 'c3', 'pct');
insert into sql_config_relation values ('r1', 'c1', 'detail', 'c2');
