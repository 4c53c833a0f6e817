package com.zensarex.base.umeng;

/**
 * Umeng event keys: each nested enum is one event (its id), each constant one parameter of it
 * (key) with the value sent for it. Java enums, so callers may read both {@code .id} and
 * {@code getId()}. The ids, keys and values are this project's own names.
 */
public final class UMEventKey {

    private UMEventKey() {
    }

    public enum enter_demand_list {
        product_from("enter_demand_list", "product_from", "product_from");

        private final String id;
        private final String key;
        private final String value;

        enter_demand_list(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum enter_designer_shop {
        from_Rendering("enter_designer_shop", "from_Rendering", "from_Rendering");

        private final String id;
        private final String key;
        private final String value;

        enter_designer_shop(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum enter_goods_page {
        sku_id("enter_goods_page", "sku_id", "sku_id");

        private final String id;
        private final String key;
        private final String value;

        enter_goods_page(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum filter {
        filter_area("filter", "filter_area", "filter_area"),
        filter_estate("filter", "filter_estate", "filter_estate"),
        filter_layout("filter", "filter_layout", "filter_layout"),
        filter_type("filter", "filter_type", "filter_type");

        private final String id;
        private final String key;
        private final String value;

        filter(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum home_click {
        adc_rendering("home_click", "adc_rendering", "adc_rendering"),
        case_("home_click", "case", "case"),
        operation_case("home_click", "operation_case", "operation_case"),
        other_rendering("home_click", "other_rendering", "other_rendering");

        private final String id;
        private final String key;
        private final String value;

        home_click(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum home_view_numbers {
        fromDesignerShop("home_view_numbers", "fromDesignerShop", "fromDesignerShop"),
        fromHome("home_view_numbers", "fromHome", "fromHome");

        private final String id;
        private final String key;
        private final String value;

        home_view_numbers(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum rendering_share {
        product_from("rendering_share", "product_from", "product_from"),
        rendering_id("rendering_share", "rendering_id", "rendering_id"),
        share_group("rendering_share", "share_group", "share_group"),
        share_rendering("rendering_share", "share_rendering", "share_rendering");

        private final String id;
        private final String key;
        private final String value;

        rendering_share(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum search {
        search_estate("search", "search_estate", "search_estate");

        private final String id;
        private final String key;
        private final String value;

        search(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum submit_demand_list {
        product_from("submit_demand_list", "product_from", "product_from");

        private final String id;
        private final String key;
        private final String value;

        submit_demand_list(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum voice_listen {
        rendering_id("voice_listen", "rendering_id", "rendering_id"),
        user_id("voice_listen", "user_id", "user_id");

        private final String id;
        private final String key;
        private final String value;

        voice_listen(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum voice_refuse {
        rendering_id("voice_refuse", "rendering_id", "rendering_id"),
        user_id("voice_refuse", "user_id", "user_id");

        private final String id;
        private final String key;
        private final String value;

        voice_refuse(String id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

}
