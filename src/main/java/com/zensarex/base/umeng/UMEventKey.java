/*
 * Param's default methods take the event id, the parameter key and the value from the enum's class
 * and from the constant name. Each nested enum is therefore an event definition with no body.
 * Adding an event only takes a new enum that implements Param.
 */
package com.zensarex.base.umeng;

/**
 * Umeng event keys: each nested enum is one event (its id is the enum's name), each constant one
 * parameter of it (key, also the value sent for it; a trailing "_" only escapes a Java keyword).
 * Java enums, so callers may read both {@code .id} and {@code getId()}. The ids, keys and values are
 * this project's own names.
 */
public final class UMEventKey {

    /**
     * Private constructor: the class only groups the nested types and is never instantiated.
     */
    private UMEventKey() {
    }

    /** The id, key and value of an event parameter, from the enum and constant names. */
    public interface Param {
        /**
         * Every Java enum constant already implements name() and getDeclaringClass(), so an
         * implementing enum gets the defaults below without writing any member.
         */
        String name();

        Class<?> getDeclaringClass();

        default String getId() {
            // For filter.filter_area, getDeclaringClass() is filter, so the id is "filter".
            return getDeclaringClass().getSimpleName();
        }

        default String getKey() {
            // Drops one trailing underscore: case_ gives the key "case", and product_from has no
            // underscore, so it stays as it is.
            return name().endsWith("_") ? name().substring(0, name().length() - 1) : name();
        }

        default String getValue() {
            return getKey();
        }
    }

    public enum enter_demand_list implements Param {
        product_from
    }

    public enum enter_designer_shop implements Param {
        from_Rendering
    }

    public enum enter_goods_page implements Param {
        sku_id
    }

    public enum filter implements Param {
        filter_area, filter_estate, filter_layout, filter_type
    }

    public enum home_click implements Param {
        adc_rendering, case_, operation_case, other_rendering
    }

    public enum home_view_numbers implements Param {
        fromDesignerShop, fromHome
    }

    public enum rendering_share implements Param {
        product_from, rendering_id, share_group, share_rendering
    }

    public enum search implements Param {
        search_estate
    }

    public enum submit_demand_list implements Param {
        product_from
    }

    public enum voice_listen implements Param {
        rendering_id, user_id
    }

    public enum voice_refuse implements Param {
        rendering_id, user_id
    }

    /**
     * Feedback word for the overall score, indexed by the score (0 to 4); ScoreViewModel sends it
     * with the score_record event.
     */
    public static final class ScoreFeedback {
        private ScoreFeedback() {
        }

        public static java.util.List<String> content() {
            // The index equals the score, so content().get(2) gives the middle word. Each call
            // builds a new fixed-size list, and an index outside 0 to 4 throws.
            return java.util.Arrays.asList("很差", "一般", "满意", "超赞", "完美");
        }
    }
}
