/*
 * Binds a list of ComponentItem rows in an adapter-style getView, where each row's widget code
 * picks both the layout to inflate and the holder class that fills it. getView first hides rows
 * whose JSON other_field carries trigger 2 while the global isTodayFirst flag is off. It then
 * inflates a layout from getLayoutResID when no view is recycled and passes the view to
 * decideShowComponentItem. That method switches on the same widget code to one setCPData helper.
 * Each helper reuses the holder cached in the view's tag or creates and caches one, copies adapter
 * state such as catalogItem, fragmentName or the small-video listener into it, and binds the item.
 * Holders that implement IEvent are collected in events so clearEvent can destroy them together,
 * and view types come from TypeX so rows are recycled by type.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.qinghai.adpater.Component33Holder;
import com.torvarex.project.shanshipin.listadpter.Component29Holder;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.model.news.kt.TypeX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout and the holder for a row are chosen from one widget value in two separate switches,
 * getLayoutResID and decideShowComponentItem, so adding a widget means adding a case to both. A
 * code missing from the layout switch gets the fallback none layout. A code missing from the
 * binding switch is inflated but never bound.
 */
public class ComponentListItemStyleAdaptor extends NewsListItemBaseAdaptor<ComponentItem> {

    /**
     * Copied as otherData into the holders built by setCPData1, setCPData11 and setCPData3_12 on
     * every bind, so a new value shows up the next time those rows pass through getView.
     */
    public String fragmentName;

    /**
     * Set through setOnSmallVideoPlayListner and handed only to Component13Holder in setCPData13.
     * If it was never set, null is what gets passed on.
     */
    OnSmallVideoPlayListner mOnSmallVideoPlayListner;

    public FragmentManager fragmentManager;

    /**
     * Passes no context to the base class, unlike the two constructors below, while getView
     * inflates through mContext.
     */
    public ComponentListItemStyleAdaptor() {
    }

    public ComponentListItemStyleAdaptor(Context context) {
        super(context);
    }

    /**
     * Stores the catalog in the inherited catalogItem field, which many setCPData helpers copy
     * into their holders on every bind rather than only when a holder is created.
     */
    public ComponentListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context);
        this.catalogItem = catalogItem;
    }

    /**
     * Takes effect from the next bind of a widget 999913 row, because setCPData13 reads this field
     * each time it binds.
     */
    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner mOnSmallVideoPlayListner) {
        this.mOnSmallVideoPlayListner = mOnSmallVideoPlayListner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComponentItem item = getItem(position);
        // A row can be hidden: if the item's JSON has other_field.trigger equal to 2 and
        // isTodayFirst is false, getView returns null instead of a view. A missing other_field or
        // missing trigger counts as 1. For example, {"other_field":{"trigger":2}} with
        // isTodayFirst false returns null, while {"other_field":{}} yields trigger 1 and the row
        // is built.
        try {
            if (item.orginDataObject != null) {
                int trigger = item.orginDataObject.optJSONObject("other_field")!=null ? item.orginDataObject.optJSONObject("other_field").optInt("trigger", 1) : 1;
                if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    return null;
                }
            }
        } catch (Exception e) {
            // Exceptions while reading the item or its JSON are only printed, and control goes on
            // to the inflate step.
            e.printStackTrace();
        }

        // Only a fresh view is inflated. A recycled convertView keeps its earlier layout and the
        // holder tagged on it, which the setCPData helpers then reuse.
        if (convertView == null) {
            // This null check runs only when nothing was recycled, and it returns no view for a
            // missing item.
            if (getItem(position) == null) {
                return null;
            }
            // The layout comes from the widget code through getLayoutResID. Inflating with a null
            // parent means the root's XML layout parameters are not resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position).getWidget()), null);
        }
        Log.e("组件+数据：", convertView + "////" + getItem(position).toString());
        // Binding runs for both fresh and recycled views. The helper is chosen from the item's
        // widget code, not from what the view was inflated for.
        decideShowComponentItem(parent, convertView, getItem(position));

        return convertView;
    }

    /**
     * Sends the item to one setCPData helper by widget code and keeps the returned holder if it
     * implements IEvent. Several codes share a helper: 99993 and 999912 use setCPData3_12, 99996
     * and 999965 use setCPData6, 999929 and 999933 use setCPData29_33, and 9999120 and 999932 both
     * use setCPData32.
     */
    public void decideShowComponentItem(ViewGroup parent, View converView, ComponentItem componentItem) {
        Log.e("APPTAG", "ComponentListItemStyleAdaptor-decideShowComponentItem-type:" + componentItem.getWidget() + "-title:" + componentItem.getTitle());
        Log.i(getClass().getSimpleName(), "decideShowComponentItem  componentItem.getWidget()==>" + componentItem.getWidget());

        // Stays null for codes with no case, so the IEvent check below adds nothing for them.
        RecyclerView.ViewHolder vh = null;
        try {
            switch (componentItem.getWidget()) {
                case 99991:
                    vh = setCPData1(parent, converView, componentItem);
                    break;
                case 99992:
                    vh = setCPData2(parent, converView, componentItem);
                    break;
                case 99993:
                case 999912:
                    vh = setCPData3_12(parent, converView, componentItem);
                    break;
                case 99994:
                    vh = setCPData4(converView, componentItem);
                    break;
                case 99995:
                    vh = setCPData5(converView, componentItem);
                    break;
                case 99996:
                case 999965:
                    vh = setCPData6(converView, componentItem);
                    break;
                case 99997:
                    vh = setCPData7(converView, componentItem);
                    break;
                case 99998:
                    vh = setCPData8(converView, componentItem);
                    break;
                case 99999:
                    vh = setCPData9(converView, componentItem);
                    break;
                case 999910:
                    vh = setCPData10(converView, componentItem);
                    break;
                case 999911:
                    vh = setCPData11(converView, componentItem);
                    break;
                case 999913:
                    vh = setCPData13(converView, componentItem);
                    break;
                case 999916:
                    vh = setCPData16(converView, componentItem);
                    break;
                case 999917:
                    vh = setCPData17(converView, componentItem);
                    break;
                case 999920:
                    vh = setCPData20(converView, componentItem);
                    break;
                case 999928:
                    vh = setCPData28(converView, componentItem);
                    break;
                case 999929:
                case 999933:
                    vh = setCPData29_33(converView, componentItem);
                    break;
                case 999930:
                    vh = setCPData30(converView, componentItem);
                    break;
                case 999931:
                    vh = setCPData31(converView, componentItem);
                    break;
                case 999934:
                    vh = setCPData34(converView, componentItem);
                    break;
                case 999935:
                    vh = setCPData35(converView, componentItem);
                    break;
                case 999936:
                    vh = setCPData36(converView, componentItem);
                    break;
                case 999939:
                    vh = setCPData39(converView, componentItem);
                    break;
                case 999942:
                    vh = setCPData42(converView, componentItem);
                    break;
                case 999949:
                    vh = setCPData49(converView, componentItem);
                    break;
                case 999962:
                    vh = setCPData62(converView, componentItem);
                    break;
                case 999963:
                    vh = setCPData63(converView, componentItem);
                    break;
                case 9999108:
                    vh = setCPData108(converView, componentItem);
                    break;
                case 9999109:
                    vh = setCPData109(converView, componentItem);
                    break;
                case 9999110:
                    vh = setCPData110(converView, componentItem);
                    break;
                case 999980:
                    vh = setCPData80(converView,componentItem);
                    break;
                case 998080:
                    vh = setCPData8080(converView,componentItem);
                    break;
                case 9999117:
                    vh = setCPData117(converView,componentItem);
                    break;
                case 9999118:
                    vh = setCPData118(converView,componentItem);
                    break;
                case 9999119:
                    vh = setCPData119(converView,componentItem);
                    break;
                case 9999120:
                    vh = setCPData32(converView,componentItem);
                    break;
                case 999919:
                    vh = setCPData19(converView, componentItem);
                    break;
                case 999921:
                    vh = setCPData21(converView, componentItem);
                    break;
                case 999922:
                    vh = setCPData22(converView, componentItem);
                    break;
                case 999923:
                    vh = setCPData23(converView, componentItem);
                    break;
                case 999924:
                    vh = setCPData24(converView, componentItem);
                    break;
                case 999925:
                    vh = setCPData25(converView, componentItem);
                    break;
                case 999927:
                    vh = setCPData27(converView, componentItem);
                    break;
                case 999932:
                    vh = setCPData32(converView, componentItem);
                    break;
                // Codes without a case leave the view as inflated, with no holder and no data
                // bound.
                default:
                    break;
            }
            // A holder is appended every time its row is bound, including when a recycled view
            // hands back its cached holder. The same holder can therefore appear in events more
            // than once until clearEvent runs.
            if (vh instanceof IEvent) {
                events.add((IEvent) vh);
            }
        } catch (Exception e) {
            // Failures in any helper are written out through FileUtil instead of being thrown, so
            // getView still returns the view. One example is a ClassCastException when a recycled
            // view's tag holds a different holder class.
            FileUtil.saveCrashInfo2FileDaemon(e);
        }
    }

    /**
     * Filled by decideShowComponentItem and emptied only by clearEvent.
     */
    public List<IEvent> events = new ArrayList<>();

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Calls destroy on each collected holder in insertion order and then empties the list. A
     * holder that was added twice gets destroy twice.
     */
    public void clearEvent() {
        for (IEvent event : events) {
            event.destroy();
        }
        // Clearing after the loop, not inside it, avoids changing the ArrayList while iterating
        // it, which would throw ConcurrentModificationException. If a destroy call throws, the
        // loop stops and this line is not reached.
        events.clear();
    }


    /**
     * Every setCPData helper follows one pattern: take the holder cached in the view tag, or build
     * one on this view and cache it, then bind the item and return the holder. The cast assumes
     * that any tag already set is this holder class.
     */
    private RecyclerView.ViewHolder setCPData49(View converView, ComponentItem componentItem) {
        Component49Holder holder = (Component49Holder) converView.getTag();
        if (holder == null) {
            holder = new Component49Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData62(View converView, ComponentItem componentItem) {
        Component62Holder holder = (Component62Holder) converView.getTag();
        if (holder == null) {
            holder = new Component62Holder(converView);
            converView.setTag(holder);
        }
        // The catalog goes through a setter before setViewHolderData, so the current catalog is in
        // place when binding runs. It is copied again on every bind.
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData63(View converView, ComponentItem componentItem) {
        Component63Holder holder = (Component63Holder) converView.getTag();
        if (holder == null) {
            holder = new Component63Holder(converView);
            converView.setTag(holder);
        }
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * Reached for widget 998080 and inflated from component_type8080. Widget 999980 goes instead
     * to setCPData80, which passes no catalog.
     */
    private RecyclerView.ViewHolder setCPData8080(View converView, ComponentItem componentItem) {
        Component8080Holder holder = (Component8080Holder) converView.getTag();
        if (holder == null) {
            holder = new Component8080Holder(converView);
            converView.setTag(holder);
        }
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData80(View converView, ComponentItem componentItem) {
        Component80Holder holder = (Component80Holder) converView.getTag();
        if (holder == null) {
            holder = new Component80Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * The helpers for 9999108, 9999109 and 9999110 bind only the item. No adapter state reaches
     * their holders, and each uses its own component_type layout.
     */
    private RecyclerView.ViewHolder setCPData108(View converView, ComponentItem componentItem) {
        Component108Holder holder = (Component108Holder) converView.getTag();
        if (holder == null) {
            holder = new Component108Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData109(View converView, ComponentItem componentItem) {
        Component109Holder holder = (Component109Holder) converView.getTag();
        if (holder == null) {
            holder = new Component109Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData110(View converView, ComponentItem componentItem) {
        Component110Holder holder = (Component110Holder) converView.getTag();
        if (holder == null) {
            holder = new Component110Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * Widget 999939 inflates the shared list_component_content layout, so Component39Holder is
     * built on that layout rather than a dedicated one.
     */
    private RecyclerView.ViewHolder setCPData39(View converView, ComponentItem componentItem) {
        Component39Holder holder = (Component39Holder) converView.getTag();
        if (holder == null) {
            holder = new Component39Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData36(View converView, ComponentItem componentItem) {
        Component36Holder holder = (Component36Holder) converView.getTag();
        if (holder == null) {
            holder = new Component36Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * Unlike the other helpers, this one returns nothing and binds through bindViewHolder. The
     * switch in decideShowComponentItem sends 999933 to setCPData29_33 instead, so this method is
     * not reached from that switch.
     */
    private void setCPType33Data(View converView, ComponentItem componentItem) {
        Component33Holder holder = (Component33Holder) converView.getTag();
        if (holder == null) {
            holder = new Component33Holder(converView);
            converView.setTag(holder);
        }
        holder.bindViewHolder(componentItem);
    }

    private RecyclerView.ViewHolder setCPData25(View converView, ComponentItem componentItem) {
        Component25Holder holder = (Component25Holder) converView.getTag();
        if (holder == null) {
            holder = new Component25Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData42(View converView, ComponentItem componentItem) {
        Component42Holder holder = (Component42Holder) converView.getTag();
        if (holder == null) {
            holder = new Component42Holder(converView);
            converView.setTag(holder);
        }
        // The catalog is assigned straight to the holder's field here rather than through a
        // setter, and it is still set before binding.
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * Widget 999927 inflates the shared list_component_content layout.
     */
    private RecyclerView.ViewHolder setCPData27(View converView, ComponentItem componentItem) {
        Component27Holder holder = (Component27Holder) converView.getTag();
        if (holder == null) {
            holder = new Component27Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData28(View converView, ComponentItem componentItem) {
        Component28Holder holder = (Component28Holder) converView.getTag();
        if (holder == null) {
            holder = new Component28Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * 瀑布流组件
     */
    private RecyclerView.ViewHolder setCPData29_33(View converView, ComponentItem componentItem) {
        // Both 999929 and 999933 come here, and both inflate component_type29, so one holder class
        // serves both codes.
        Component29Holder holder = (Component29Holder) converView.getTag();
        if (holder == null) {
            holder = new Component29Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData30(View converView, ComponentItem componentItem) {
        Component30Holder holder = (Component30Holder) converView.getTag();
        if (holder == null) {
            holder = new Component30Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData31(View converView, ComponentItem componentItem) {
        Component31Holder holder = (Component31Holder) converView.getTag();
        if (holder == null) {
            holder = new Component31Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData32(View converView, ComponentItem componentItem) {
        Component32Holder holder = (Component32Holder) converView.getTag();
        if (holder == null) {
            holder = new Component32Holder(converView);
            converView.setTag(holder);
        }
        // Serves 999932 and 9999120, which both inflate component_type32. The catalog goes through
        // setCatalogItemV2 before binding.
        holder.setCatalogItemV2(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData34(View converView, ComponentItem componentItem) {
        Component34Holder holder = (Component34Holder) converView.getTag();
        if (holder == null) {
            holder = new Component34Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData35(View converView, ComponentItem componentItem) {
        Component35Holder holder = (Component35Holder) converView.getTag();
        if (holder == null) {
            holder = new Component35Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData20(View converView, ComponentItem componentItem) {
        // Builds Component20HolderX on the component_type20x layout and gives it the catalog
        // before binding.
        Component20HolderX holder = (Component20HolderX) converView.getTag();
        if (holder == null) {
            holder = new Component20HolderX(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    public RecyclerView.ViewHolder setCPData19(View converView, ComponentItem componentItem) {
        Component19Holder holder = (Component19Holder) converView.getTag();
        if (holder == null) {
            // The extra true argument is given only when the holder is first built, so a reused
            // holder keeps whatever it was constructed with.
            holder = new Component19Holder(converView, true);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData16(View converView, ComponentItem componentItem) {
        Component16Holder holder = (Component16Holder) converView.getTag();
        if (holder == null) {
            holder = new Component16Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    public RecyclerView.ViewHolder setCPData21(View converView, ComponentItem componentItem) {
        Component21Holder holder = (Component21Holder) converView.getTag();
        if (holder == null) {
            holder = new Component21Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    public RecyclerView.ViewHolder setCPData22(View converView, ComponentItem componentItem) {
        Component22Holder holder = (Component22Holder) converView.getTag();
        if (holder == null) {
            holder = new Component22Holder(converView);
            converView.setTag(holder);
        }
        // The catalog is set through a setter before binding, the same order used in setCPData62.
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData24(View converView, ComponentItem componentItem) {
        Component24Holder holder = (Component24Holder) converView.getTag();
        if (holder == null) {
            holder = new Component24Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    public RecyclerView.ViewHolder setCPData23(View converView, ComponentItem componentItem) {
        Component23Holder holder = (Component23Holder) converView.getTag();
        if (holder == null) {
            holder = new Component23Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }


    private RecyclerView.ViewHolder setCPData17(View converView, ComponentItem componentItem) {
        Component17Holder holder = (Component17Holder) converView.getTag();
        if (holder == null) {
            holder = new Component17Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData13(View converView, ComponentItem componentItem) {
        Component13Holder holder = (Component13Holder) converView.getTag();
        if (holder == null) {
            holder = new Component13Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        // The listener is handed over only after setViewHolderData returns, and it is handed over
        // again on every bind of this row.
        holder.setOnSmallVideoPlayListner(mOnSmallVideoPlayListner);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData10(View converView, ComponentItem componentItem) {
        Component10Holder holder = (Component10Holder) converView.getTag();
        if (holder == null) {
            holder = new Component10Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    private RecyclerView.ViewHolder setCPData9(View converView, ComponentItem componentItem) {
        Component9HolderX componentItemHolder;
        // Uses Component9HolderX on the component_type9x layout, with the catalog set before
        // binding.
        componentItemHolder = (Component9HolderX) converView.getTag();
        if (componentItemHolder == null) {
            componentItemHolder = new Component9HolderX(converView);
            converView.setTag(componentItemHolder);
        }
        componentItemHolder.catalogItem = catalogItem;
        componentItemHolder.setViewHolderData(componentItem);
        return componentItemHolder;
    }

    /**
     * Builds a new JingHuaItem on each call, filled only from the adapter's catalog. No case in
     * decideShowComponentItem calls this method, and it returns no holder, so nothing from it
     * enters events.
     */
    protected void showCatalogEssenceGridComponent(View converView, ComponentItem componentItem) {
        JingHuaItemViewHolder componentItemHolder;
        componentItemHolder = (JingHuaItemViewHolder) converView.getTag();
        if (componentItemHolder == null) {
            componentItemHolder = new JingHuaItemViewHolder(converView);
            converView.setTag(componentItemHolder);
        }
        JingHuaItem item = new JingHuaItem();
        // The JingHuaItem always gets a non-null catalog, using an empty CatalogItem when the
        // adapter has none. The holder's own catalogItem field gets the raw value, which can be
        // null.
        item.catalogItem = catalogItem!=null ? catalogItem : new CatalogItem();
        componentItemHolder.catalogItem = catalogItem;
        componentItemHolder.setItemJingHuaData(item,mContext);
    }

    protected RecyclerView.ViewHolder setCPData5(View converView, ComponentItem componentItem) {
        Component5Holder holder = (Component5Holder) converView.getTag();
        if (holder == null) {
            holder = new Component5Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData1(ViewGroup parent, View converView, ComponentItem componentItem) {
        Component1Holder holder = (Component1Holder) converView.getTag();
        if (holder == null) {
            holder = new Component1Holder(converView);
            converView.setTag(holder);
        }
        // fragmentName is copied on every bind. Widget 99991 inflates the shared
        // list_component_content layout.
        holder.otherData = fragmentName;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData11(View converView, ComponentItem componentItem) {
        Component11Holder holder = (Component11Holder) converView.getTag();
        if (holder == null) {
            holder = new Component11Holder(converView);
            converView.setTag(holder);
        }
        // Same otherData handoff as setCPData1, on the dedicated component_type11 layout.
        holder.otherData = fragmentName;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData2(ViewGroup parent, View converView, ComponentItem componentItem) {
        Component2Holder holder = (Component2Holder) converView.getTag();
        if (holder == null) {
            holder = new Component2Holder(converView);
            converView.setTag(holder);
        }
        // Widget 99992 inflates the shared list_component_content layout, and this holder gets the
        // catalog before binding.
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData3_12 (ViewGroup parent, View converView, ComponentItem componentItem) {

        // Serves 99993 and 999912, both on list_component_content, and passes fragmentName as
        // otherData.
        Component3Holder holder = (Component3Holder) converView.getTag();
        if (holder == null) {
            holder = new Component3Holder(converView);
            converView.setTag(holder);
        }
        holder.otherData = fragmentName;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData6(View converView, ComponentItem componentItem) {
        // Serves 99996 and 999965, both inflated from list_component_content.
        Component6Holder holder = (Component6Holder) converView.getTag();
        if (holder == null) {
            holder = new Component6Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData4(View converView, ComponentItem componentItem) {
        Component4Holder holder = (Component4Holder) converView.getTag();
        if (holder == null) {
            holder = new Component4Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }


    protected RecyclerView.ViewHolder setCPData7(View converView, ComponentItem componentItem) {
        // Uses Component7HolderX on the component_type7x layout.
        Component7HolderX holder = (Component7HolderX) converView.getTag();
        if (holder == null) {
            holder = new Component7HolderX(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData117(View converView, ComponentItem componentItem) {
        // 9999117 and 9999118 both inflate list_component_content but get separate holder classes,
        // this one and Component118Holder.
        Component117Holder holder = (Component117Holder) converView.getTag();
        if (holder == null) {
            holder = new Component117Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData118(View converView, ComponentItem componentItem) {
        Component118Holder holder = (Component118Holder) converView.getTag();
        if (holder == null) {
            holder = new Component118Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData119(View converView, ComponentItem componentItem) {
        Component119Holder holder = (Component119Holder) converView.getTag();
        if (holder == null) {
            holder = new Component119Holder(converView);
            converView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    protected RecyclerView.ViewHolder setCPData8(View converView, ComponentItem componentItem) {
        Component8Holder holder = (Component8Holder) converView.getTag();
        if (holder == null) {
            holder = new Component8Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * Not called from decideShowComponentItem's switch. It binds with the catalog like the other
     * helpers but returns no holder, so its holder never enters events.
     */
    protected void showTableChooseNavigateComponent(View converView, ComponentItem componentItem) {
        ChooseTableComponentHolder componentItemHolder;
        componentItemHolder = (ChooseTableComponentHolder) converView.getTag();
        if (componentItemHolder == null) {
            componentItemHolder = new ChooseTableComponentHolder(converView);
            converView.setTag(componentItemHolder);
        }
        componentItemHolder.catalogItem = catalogItem;
        componentItemHolder.setViewHolderData(componentItem);
    }

    @Override
    public int getViewTypeCount() {
        // The count comes from TypeX. Android list adapters require every value from
        // getItemViewType to be at least 0 and below this count.
        return TypeX.INSTANCE.getComponentSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the widget code through TypeX so the list recycles rows only among views of the
        // same type. getItem must not return null here.
        return TypeX.INSTANCE.getListItemViewType(getItem(position).getWidget());
    }

    /**
     * Returns the layout for a widget code. Many codes share list_component_content: 99991, 99992,
     * 99993, 99996, 999912, 999927, 999939, 999965, 9999117 and 9999118. Their holders therefore
     * all work on the same view structure.
     */
    public int getLayoutResID(int widget) {
        switch (widget) {
            case 99991:
                return R.layout.list_component_content;
            case 99992:
                return R.layout.list_component_content;
            case 99993:
                return R.layout.list_component_content;
            case 99994:
                return R.layout.component_type4;
            case 99995:
                return R.layout.component_type5;
            case 99996:
                return R.layout.list_component_content;
            case 99997:
                return R.layout.component_type7x;
            case 99998:
                return R.layout.component_type8;
            case 99999:
                return R.layout.component_type9x;
            case 999910:
                return R.layout.component_type10;
            case 999911:
                return R.layout.component_type11;
            case 999913:
                return R.layout.component_type13;
            case 999912:
                return R.layout.list_component_content;
            case 999916:
                return R.layout.component_type16;
            case 999917:
                return R.layout.component_type17;
            case 999919:
                return R.layout.component_type19;
            case 999920:
                return R.layout.component_type20x;
            case 999921:
                return R.layout.component_type21;
            case 999922:
                return R.layout.component_type22;
            case 999923:
                return R.layout.component_type23;
            case 999924:
                return R.layout.component_type24;
            case 999925:
                return R.layout.component_type25;
            case 999927:
                return R.layout.list_component_content;
            case 999928:
                return R.layout.component_type28;
            case 999929:
                return R.layout.component_type29;
            case 999930:
                return R.layout.component_type30;
            case 999931:
                return R.layout.component_type31;
            case 999932:
                return R.layout.component_type32;
            case 999933:
                return R.layout.component_type29;
            case 999934:
                return R.layout.component_type34;
            case 999935:
                return R.layout.component_type35;
            case 999936:
                return R.layout.component_type36;
            case 999939:
                return R.layout.list_component_content;
            case 999942:
                return R.layout.component_type42;
            case 999949:
                return R.layout.component_type49;
            case 999965:
                return R.layout.list_component_content;
            case 999980:
                return R.layout.component_type80;
            case 998080:
                return R.layout.component_type8080;
            case 999962:
                return R.layout.component_type62;
            case 999963:
                return R.layout.component_type63;
            case 9999108:
                return R.layout.component_type108;
            case 9999109:
                return R.layout.component_type109;
            case 9999110:
                return R.layout.component_type110;
            case 9999117:
            case 9999118:
                return R.layout.list_component_content;
            case 9999119:
                return R.layout.component_type119;
            case 9999120:
                return R.layout.component_type32;
                // The default has no return, so control leaves the switch and reaches the fallback
                // return below.
                default:
                    Log.e("newsTypeXXXXXX","wowowowo");

        }
        // Reached only for unmatched codes, since every case above returns. For example, widget
        // 12345 logs an error and gets this layout, and decideShowComponentItem then binds nothing
        // for it.
        return R.layout.aappfactory_itemliststyle_component_none;
    }
}
