package com.zensarex.base.umeng;

/**
 * 友盟统计事件。每个事件是一个枚举：getId() 是事件 id（枚举名），各项是一个上报参数，
 * getKey() 是参数名（项名，去掉为避开关键字加的 "_"），getValue() 是固定取值的参数的值（同参数名）。
 */
public final class UMEventKey {
    private UMEventKey() {
    }

    static String id(Enum<?> item) {
        return item.getDeclaringClass().getSimpleName();
    }

    static String key(Enum<?> item) {
        String name = item.name();
        return name.endsWith("_") ? name.substring(0, name.length() - 1) : name;
    }

    public enum enter_demand_list {
        product_from;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum enter_designer_shop {
        from_Rendering;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum enter_goods_page {
        sku_id;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum filter {
        filter_area, filter_estate, filter_layout, filter_type;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum home_click {
        adc_rendering, case_, operation_case, other_rendering;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum home_view_numbers {
        fromDesignerShop, fromHome;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum rendering_share {
        product_from, rendering_id, share_rendering, share_group;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum search {
        search_estate;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum submit_demand_list {
        product_from;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum voice_listen {
        rendering_id, user_id;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }

    public enum voice_refuse {
        rendering_id, user_id;

        public String getId() {
            return id(this);
        }

        public String getKey() {
            return key(this);
        }

        public String getValue() {
            return key(this);
        }
    }
}
