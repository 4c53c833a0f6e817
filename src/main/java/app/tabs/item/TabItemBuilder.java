package app.tabs.item;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * Builds one tab view from optional title, icon and badge settings. Each setter returns the
 * builder so calls can be chained.
 */
public interface TabItemBuilder {

    /**
     * Return badge view
     * 返回徽章view
     */
    BadgeView getBadge();

    /**
     * Return icon view
     * 返回标签图标view
     */
    IconView getIcon();

    /**
     * Return title view
     * 返回标签标题view
     */
    TitleView getTitle();

    /**
     * 返回标签view
     */
    View getTabView();

    /**
     * Set the position to this tab
     *
     *
     * 设置该选项卡的位置
     *
     * @param position the position of this tab
     *
     * @return this object; for chaining methods together
     */
    TabItemBuilder setTabPosition(int position);

    /**
     * Set a badge for this tab
     *
     * 为此标签设置徽章badge
     *
     * @param view the BadgeView to set.
     *
     * @return this object; for chaining methods together
     */
    TabItemBuilder setBadge(BadgeView view);

    /**
     * Set a icon for this tab
     *
     * 为此选项卡设置图标icon
     *
     * @param view the IconView to set.
     *
     * @return this object; for chaining methods together
     */
    TabItemBuilder setIcon(IconView view);


    /**
     * Set title view for this tab
     * 为此选项卡设置标题
     *
     * @param view the TitleView to set.
     *
     * @return this object; for chaining methods together
     */
    TabItemBuilder setTitle(TitleView view);

    /**
     * Set title, default color
     *
     * 设置标题，默认颜色
     */
    class TitleView {

        /**
         * Keeps the options object itself, not a copy, so later changes to those options show
         * through every getter.
         */
        public TitleView(TitleOptions options) {
            this.options = options;
        }

        public TitleOptions options;

        /**
         * Each getter reads options directly, so a TitleView built with null options throws
         * NullPointerException on first use.
         */
        public int getStyle() {
            return options.style;
        }

        public String getText() {
            return options.text;
        }

        public int getSelectedColor() {
            return options.selectedColor;
        }

        public int getUnselectedColor() {
            return options.unselectedColor;
        }

        public int getTextSize() {
            return options.textSize;
        }

        public int getTitleWidth() {
            return options.titleWidth;
        }

        /**
         * Holds settings that can be changed. The setters return this for chaining, and build
         * wraps this same instance, so views built from one options object share its values.
         */
        public static class TitleOptions {
            /**
             * 文字内容
             */
            public String text;

            /**
             * 选中文字颜色
             */
            public int selectedColor = 0xFFFF4081;

            /**
             * 未选中文字颜色
             */
            public int unselectedColor = 0xFF757575;

            /**
             * 文字大小
             */
            public int textSize = 16;

            /**
             * 样式
             */
            public int style;

            /**
             * 标题宽度（dp），0 为自适应
             */
            public int titleWidth;

            /**
             * Text starts as an empty string rather than null, but setContent(null) can still make
             * getText return null.
             */
            public TitleOptions() {
                this.text = "";
            }

            /**
             * Set color
             *
             * @param selectedColor   set text color when selected
             * @param unselectedColor set text color when unselected
             * @return this object; for chaining methods together
             */
            public TitleOptions setColor(int selectedColor, int unselectedColor) {
                // Colours are ARGB ints, so a value whose alpha byte is zero draws fully
                // transparent. Both colours are always replaced together.
                this.selectedColor = selectedColor;
                this.unselectedColor = unselectedColor;
                return this;
            }

            /**
             * Set style
             *
             * @param style 样式
             * @return this object; for chaining methods together
             */
            public TitleOptions setStyle(int style) {
                this.style = style;
                return this;
            }

            /**
             * Set text size
             *
             * @param size 文字大小
             * @return this object; for chaining methods together
             */
            public TitleOptions setTextSize(int size) {
                this.textSize = size;
                return this;
            }

            /**
             * Set title width
             *
             * @param width 标题宽度（dp）
             * @return this object; for chaining methods together
             */
            public TitleOptions setTitleWidth(int width) {
                this.titleWidth = width;
                return this;
            }

            /**
             * Set text content
             *
             * @param text text content
             * @return this object; for chaining methods together
             */
            public TitleOptions setContent(String text) {
                this.text = text;
                return this;
            }

            /**
             * Wraps this instance without copying it, so editing the options after build also
             * changes the built TitleView.
             */
            public TitleView build() {
                return new TitleView(this);
            }
        }
    }

    /**
     * Set icon
     */
    class IconView {


        /**
         * Like TitleView, holds the options by reference and reads them on every call.
         */
        public IconView(IconOptions options) {
            this.options = options;
        }

        public IconOptions options;

        /**
         * Width and height default to 0. setSize always replaces both of them.
         */
        public int getWidth() {
            return options.width;
        }

        public int getHeight() {
            return options.height;
        }

        public int getGravity() {
            return options.gravity;

        }

        public int getMarginX() {
            return options.marginX;
        }

        public int getMarginY() {
            return options.marginY;
        }

        public int getSpacing() {
            return options.spacing;
        }

        /**
         * Holds icon settings that can be changed. Only setGravity checks its input; sizes,
         * margins and spacing are stored as given, negative values included.
         */
        public static class IconOptions {

            /**
             * 图标宽度，默认0
             */
            public int width = 0;

            /**
             * 图标高度，默认0
             */
            public int height = 0;

            /**
             * 自定义距左/右边缘的距离，默认-1
             */
            public int marginX = -1;

            /**
             * 自定义距上/下边缘的距离，默认-1
             */
            public int marginY = -1;

            /**
             * 图标重力方向
             * 默认 {@link Gravity#START}
             * 只支持 {@link Gravity#START} {@link Gravity#END} {@link Gravity#TOP} {@link Gravity#BOTTOM}
             */
            public int gravity = Gravity.START;

            /**
             * 图标和title之间的间距
             */
            public int spacing = 0;

            public IconOptions() {

            }


            /**
             * 设置图标的大小
             *
             * @param w set the icon width.
             *          设置图标宽度
             * @param h set the icon height.
             * @return this object; for chaining methods together
             */
            public IconOptions setSize(int w, int h) {
                // Replaces both dimensions at once; to change only one, pass the current value of
                // the other.
                this.width = w;
                this.height = h;
                return this;
            }

            /**
             * 设置图标边缘之间的距离。
             *
             * @param x set the marginX of the icon.
             * @param y set the marginY of the icon.
             * @return this object; for chaining methods together
             */
            public IconOptions setMargin(int x, int y) {
                // Replaces both margins at once; pass the current value to keep one axis
                // unchanged.
                this.marginX = x;
                this.marginY = y;
                return this;
            }

            /**
             * 设置图标和文字的重力。
             *
             * @param gravity more information see {@link #gravity}
             * @return this object; for chaining methods together
             */
            public IconOptions setGravity(int gravity) {
                // Accepts exactly one of START, END, TOP or BOTTOM. Combined flags such as TOP |
                // START, and the absolute LEFT and RIGHT, go to default and throw.
                switch (gravity) {
                    case Gravity.START:
                        // fall through
                    case Gravity.END:
                        // fall through
                    case Gravity.TOP:
                        // fall through
                    case Gravity.BOTTOM:
                        break;
                    default:
                        throw new IllegalStateException("iconGravity only support "
                                + "Gravity.START or Gravity.END or Gravity.TOP or Gravity.BOTTOM");
                }
                // Reached only with a valid value, so an invalid call keeps the previous gravity.
                // Assigning the public field directly skips this check.
                this.gravity = gravity;
                return this;
            }

            /**
             * 设置图标和文本之间的距离。
             *
             * @param s set the spacing between icon and text.
             *          设置图标和文本之间的距离。
             * @return this object; for chaining methods together
             */
            public IconOptions setSpacing(int s) {
                this.spacing = s;
                return this;
            }

            /**
             * Shares this options instance with the built IconView, as TitleOptions.build does.
             */
            public IconView build() {
                return new IconView(this);
            }
        }
    }

    /**
     * 徽章配置
     */
    class BadgeView {
        /**
         * Held by reference, so every getter reads the current option values.
         */
        public BadgeOptions options;

        public BadgeView(BadgeOptions options) {
            this.options = options;
        }

        public int getBackgroundColor() {
            return options.backgroundColor;
        }

        public int getGravity() {
            return options.gravity;
        }

        public int getTextResId() {
            return options.textResId;
        }

        public float getPadding() {
            return options.padding;
        }

        public String getText() {
            return options.text;
        }

        public int getTextColor() {
            return options.textColor;
        }

        public float getTextSize() {
            return options.textSize;
        }

        public int getMarginX() {
            return options.marginX;
        }

        public int getMarginY() {
            return options.marginY;
        }

        public boolean isDotMode() {
            return options.dotMode;
        }

        public boolean isVisible() {
            return options.visible;
        }

        public Drawable getDrawable() {
            return options.drawable;
        }

        public int getOffsetX() {
            return options.offsetX;
        }

        public boolean isDrawableFitsBadge() {
            return options.drawableFitsBadge;
        }

        /**
         * The offsets have different types: offsetY is a float and offsetX an int.
         */
        public float getOffsetY() {
            return options.offsetY;
        }

        /**
         * Returns the object stored by setOnDragStateChangedListener; null until it is set.
         */
        public q.rorbin.badgeview.Badge.OnDragStateChangedListener getOnDragStateChangedListener() {
            return options.onDragStateChangedListener;
        }

        /**
         * Holds badge settings that can be changed, with chaining setters and no checks on input.
         * Gravity here accepts any value, unlike IconOptions.setGravity.
         */
        public static class BadgeOptions {


            /**
             * 徽章背景色
             */
            public int backgroundColor = 0xFFE84E40;

            /**
             * 文字颜色
             */
            public int textColor = 0xFFFFFFFF;

            /**
             * 徽章的垂直偏移量
             */
            public float offsetY = 0;

            /**
             * 徽章的水平偏移量
             */
            public int offsetX = 0;

            /**
             * 文本大小
             */
            public float textSize = 11;

            /**
             * 徽标内容填充
             */
            public float padding = 5;

            /**
             * 徽章文字的资源id，设置后 {@link #text} 置为null
             *
             *  默认0
             */
            public int textResId = 0;

            /**
             * 文字显示在徽章里面，设置后 {@link #textResId} 置为0
             */
            public String text = null;

            /**
             * 定位徽章的重心
             */
            public int gravity = (Gravity.END | Gravity.TOP);

            /**
             * 为{@link #gravity}边缘设置定制边际
             * Tips : 此<p>与水平方向相关
             * 默认1
             *
             */
            public int marginX = 1;

            /**
             * 为{@link #gravity}边缘设置定制边际
             * Tips : 此<p>与竖直方向相关
             * 默认1
             */
            public int marginY = 1;

            /**
             * 圆点模式
             * 默认否
             */
            public boolean dotMode = false;

            /**
             * 可见性默认为可见
             */
            public boolean visible = true;

            /**
             * 徽章显示时的可绘制图标。
             *
             *  默认没有值。
             */
            public Drawable drawable = null;

            /**
             * model of {@link #drawable}
             */
            public boolean drawableFitsBadge = false;

            /**
             * Stays null until setOnDragStateChangedListener is called; no default is assigned here.
             */
            public q.rorbin.badgeview.Badge.OnDragStateChangedListener onDragStateChangedListener;

            /**
             * Both offsets are passed as ints. y is widened into the float offsetY, so a
             * fractional vertical offset needs the public field.
             */
            public BadgeOptions setOffset(int x, int y) {
                this.offsetX = x;
                this.offsetY = y;
                return this;
            }

            /**
             * The setters keep text and textResId exclusive. Setting a resource id clears text,
             * and setText resets the id to 0.
             */
            public BadgeOptions setTextResId(int resId) {
                this.textResId = resId;
                this.text = null;
                return this;
            }

            public BadgeOptions setTextColor(int color) {
                this.textColor = color;
                return this;
            }

            /**
             * Sets the drawable and its fitting flag together. Passing null clears the drawable
             * but still stores the flag.
             */
            public BadgeOptions setDrawable(Drawable drawable, boolean drawableFitsBadge) {
                this.drawable = drawable;
                this.drawableFitsBadge = drawableFitsBadge;
                return this;
            }

            public BadgeOptions setVisible(boolean visible) {
                this.visible = visible;
                return this;
            }

            public BadgeOptions setOnDragStateChangedListener(q.rorbin.badgeview.Badge.OnDragStateChangedListener onDragStateChangedListener) {
                this.onDragStateChangedListener = onDragStateChangedListener;
                return this;
            }

            /**
             * Not checked, so combined flags such as the default END | TOP are allowed.
             */
            public BadgeOptions setGravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public BadgeOptions setDotMode(boolean dotMode) {
                this.dotMode = dotMode;
                return this;
            }

            /**
             * Badge text size is a float, unlike the int textSize in TitleOptions.
             */
            public BadgeOptions setTextSize(float textSize) {
                this.textSize = textSize;
                return this;
            }

            public BadgeOptions setBackgroundColor(int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            public BadgeOptions setPadding(float padding) {
                this.padding = padding;
                return this;
            }

            /**
             * Clears textResId so only text applies. Passing null leaves neither text nor a
             * resource id set.
             */
            public BadgeOptions setText(String text) {
                this.text = text;
                this.textResId = 0;
                return this;
            }

            public BadgeOptions setMargin(int x, int y) {
                this.marginX = x;
                this.marginY = y;
                return this;
            }

            /**
             * Shares this options instance with the built BadgeView, so later setter calls change
             * what it reports.
             */
            public BadgeView build() {
                return new BadgeView(this);
            }

        }
    }
}
