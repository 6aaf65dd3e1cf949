/*
 * Same pattern as the other galtarex resource tables: each public int constant copies one R.id
 * value under the same name, so views are looked up through Ids. A renamed or removed id fails
 * compilation in this one place instead of at every call site.
 */
package ab.galtarex;

import com.taltato.tools.capturescreenplus.R;

/** The app's R.id values under the names the galtarex files use. */
public final class Ids {

    public static final int action_add_folder = R.id.action_add_folder;
    public static final int btn_later = R.id.btn_later;
    public static final int btn_rate = R.id.btn_rate;
    public static final int coordinator_layout = R.id.coordinator_layout;
    public static final int edit_text = R.id.edit_text;
    public static final int empty_list_view = R.id.empty_list_view;
    public static final int fab_back = R.id.fab_back;
    public static final int icon_bg = R.id.icon_bg;
    public static final int iv_folder = R.id.iv_folder;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_rating_1 = R.id.iv_rating_1;
    public static final int iv_rating_2 = R.id.iv_rating_2;
    public static final int iv_rating_3 = R.id.iv_rating_3;
    public static final int iv_rating_4 = R.id.iv_rating_4;
    public static final int iv_rating_5 = R.id.iv_rating_5;
    public static final int rb_dir = R.id.rb_dir;
    public static final int recycler_view = R.id.recycler_view;
    public static final int tv_cur_dir = R.id.tv_cur_dir;
    public static final int tv_dir_name = R.id.tv_dir_name;
    public static final int iv_color = R.id.iv_color;
    public static final int tv_color_name = R.id.tv_color_name;
    public static final int rb_color = R.id.rb_color;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private Ids() {
    }
}
