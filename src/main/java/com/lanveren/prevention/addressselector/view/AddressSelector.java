/*
 * Builds the selector view with five level tabs over one list and fetches provinces at once.
 * levels holds the loaded list per level, selected holds the chosen index per level (-1 for none),
 * and tabIndex is the level the list shows. Picking an item clears all deeper levels and requests
 * the next one with that item's code; each reply is stored and shown. The listener gets the chosen
 * objects when a village is picked or a deeper level comes back empty. The tabs, list and
 * indicator are all redrawn from these three fields, so the fields must be changed together.
 */
package com.lanveren.prevention.addressselector.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.addressselector.bean.City;
import com.lanveren.prevention.addressselector.bean.District;
import com.lanveren.prevention.addressselector.bean.Province;
import com.lanveren.prevention.addressselector.bean.Town;
import com.lanveren.prevention.addressselector.bean.Village;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区县/乡镇/村 逐级选择：每级选中后向服务器取下一级，下一级为空或选到村即完成
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    /**
     * Fired when the close icon is tapped; closing the selector is up to the listener.
     */
    public interface OnDialogCloseListener {
        void dialogClose();
    }

    private static final int LEVELS = 5;

    private final Context context;
    private final View view;
    /**
     * One tab per level, in the order province, city, county, town, village, matching the ids in
     * the constructor.
     */
    private final TextView[] tabs = new TextView[LEVELS];
    private final View indicator;
    private final ProgressBar progressBar;
    private final ListView listView;
    private final AreaAdapter adapter = new AreaAdapter();

    /**
     * Loaded items per level; null means not loaded or cleared, which also hides that level's tab.
     */
    @SuppressWarnings("unchecked")
    private final List<Object>[] levels = new List[LEVELS];
    /**
     * Selected index per level; -1 means nothing is chosen yet.
     */
    private final int[] selected = {-1, -1, -1, -1, -1};
    /**
     * Level shown in the list and highlighted in the tabs.
     */
    private int tabIndex;

    private OnAddressSelectedListener listener;
    private OnDialogCloseListener closeListener;
    private int selectedColor;
    private int unSelectedColor;
    /**
     * In dp; applied to the tabs and to every list row.
     */
    private float textSize = 14;

    public AddressSelector(Context context) {
        this.context = context;
        selectedColor = ContextCompat.getColor(context, R.color.theme_blue);
        unSelectedColor = ContextCompat.getColor(context, R.color.black);
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        int[] ids = {R.id.textViewProvince, R.id.textViewCity, R.id.textViewCounty, R.id.textViewStreet, R.id.textViewVillage};
        for (int i = 0; i < LEVELS; i++) {
            final int index = i;
            tabs[i] = view.findViewById(ids[i]);
            // Tapping a tab goes back to that level's list; showLevel ignores levels that are not
            // loaded.
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(index);
                }
            });
        }
        indicator = view.findViewById(R.id.indicator);
        progressBar = view.findViewById(R.id.progressBar);
        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.iv_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.dialogClose();
                }
            }
        });
        // Every tab starts hidden and reads the prompt text until its list arrives.
        updateTabs();
        load(0, null);
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
    }

    public void setTextSize(float dp) {
        textSize = dp;
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
        // Refreshes the rows so they pick up the new textSize.
        adapter.notifyDataSetChanged();
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        indicator.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    public void setTextSelectedColor(int colorRes) {
        selectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
    }

    public void setTextUnSelectedColor(int colorRes) {
        unSelectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The click always applies to the level currently shown, so picking again in an earlier
        // tab replaces that choice.
        int level = tabIndex;
        selected[level] = position;
        // Example: re-picking a city (level 1) clears levels 2 to 4, so their tabs hide until new
        // lists arrive.
        for (int i = level + 1; i < LEVELS; i++) {
            levels[i] = null;
            selected[i] = -1;
        }
        adapter.notifyDataSetChanged();
        // A village is the last level, so the choice is reported without another request.
        if (level == LEVELS - 1) {
            callback();
        } else {
            // Meanwhile the list still shows this level; showLevel switches levels only when the
            // reply arrives.
            load(level + 1, code(levels[level].get(position)));
        }
    }

    /**
     * level 0 取省；其余以上一级的 code 取下一级
     */
    @SuppressWarnings("unchecked")
    private void load(final int level, String parentCode) {
        // The level picks the endpoint; the five calls return different element types, hence the
        // raw Observable below.
        Observable<?> request;
        switch (level) {
            case 0:
                request = APIClient.getInstance().getApiService().getEsBiProvince();
                break;
            case 1:
                request = APIClient.getInstance().getApiService().getEsBiCity(parentCode);
                break;
            case 2:
                request = APIClient.getInstance().getApiService().getEsBiDistrict(parentCode);
                break;
            case 3:
                request = APIClient.getInstance().getApiService().getEsBiTown(parentCode);
                break;
            default:
                request = APIClient.getInstance().getApiService().getEsBiVillage(parentCode);
                break;
        }
        // Hidden again in both onNext and onError; on error the current level stays on screen.
        progressBar.setVisibility(View.VISIBLE);
        ((Observable) request)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(new BaseObserver<List<Object>>(context) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        progressBar.setVisibility(View.GONE);
                        UIHelper.toastMessage(context, e.message);
                    }

                    @Override
                    public void onNext(List<Object> list) {
                        progressBar.setVisibility(View.GONE);
                        // Example: with province, city and district picked, an empty town list
                        // reports (province, city, district, null, null). An empty province list
                        // reports nothing.
                        if (list == null || list.isEmpty()) {
                            if (level > 0) {
                                callback();
                            }
                            return;
                        }
                        // Copied into a new list before it is stored and shown.
                        levels[level] = new ArrayList<>(list);
                        showLevel(level);
                    }
                });
    }

    private void showLevel(int level) {
        // A level that is not loaded or has been cleared cannot be shown; the tabs and list stay
        // as they are.
        if (levels[level] == null) {
            return;
        }
        tabIndex = level;
        adapter.notifyDataSetChanged();
        int pos = selected[level];
        // Scrolls to the chosen item, or to the top when none is chosen.
        listView.setSelection(pos < 0 ? 0 : pos);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = tabs[i];
            tab.setVisibility(levels[i] != null ? View.VISIBLE : View.GONE);
            // Shows the chosen name, or the prompt text when nothing is picked at that level.
            tab.setText(selected[i] >= 0 ? name(levels[i].get(selected[i])) : "请选择");
            tab.setTextColor(i == tabIndex ? selectedColor : unSelectedColor);
        }
        final TextView current = tabs[tabIndex];
        // Posted so the width and left position are read after the tab has been laid out with its
        // new text; the indicator is then sized and moved under the current tab.
        current.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = indicator.getLayoutParams();
                lp.width = current.getWidth();
                indicator.setLayoutParams(lp);
                indicator.setTranslationX(current.getLeft());
            }
        });
    }

    /**
     * Null for levels not loaded or not chosen, so callback passes null for them.
     */
    private Object pick(int level) {
        return levels[level] != null && selected[level] >= 0 ? levels[level].get(selected[level]) : null;
    }

    private void callback() {
        if (listener != null) {
            // Each cast assumes that level's list holds that bean type; a null from pick passes
            // any cast.
            listener.onAddressSelected((Province) pick(0), (City) pick(1), (District) pick(2),
                    (Town) pick(3), (Village) pick(4));
        }
    }

    /**
     * Dispatches on the bean type; anything not matched earlier is treated as a Village.
     */
    private static String name(Object o) {
        if (o instanceof Province) return ((Province) o).name;
        if (o instanceof City) return ((City) o).name;
        if (o instanceof District) return ((District) o).name;
        if (o instanceof Town) return ((Town) o).name;
        return ((Village) o).name;
    }

    private static String code(Object o) {
        if (o instanceof Province) return ((Province) o).code;
        if (o instanceof City) return ((City) o).code;
        if (o instanceof District) return ((District) o).code;
        if (o instanceof Town) return ((Town) o).code;
        return ((Village) o).code;
    }

    private class AreaAdapter extends android.widget.BaseAdapter {
        @Override
        public int getCount() {
            // The adapter always reads the level at tabIndex, so changing tabIndex and calling
            // notifyDataSetChanged switches the list.
            return levels[tabIndex] == null ? 0 : levels[tabIndex].size();
        }

        @Override
        public Object getItem(int position) {
            return levels[tabIndex].get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.textView);
            textView.setText(name(getItem(position)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            // The chosen item at this level is drawn in selectedColor.
            textView.setTextColor(position == selected[tabIndex] ? selectedColor : unSelectedColor);
            return convertView;
        }
    }
}
