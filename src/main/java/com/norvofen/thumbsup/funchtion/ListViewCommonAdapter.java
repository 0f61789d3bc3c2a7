/*
 * Generic adapter that copies the non-null items once and inflates each row from the named layout.
 * Before calling setIteamView or setIteamClick it stores the row in currentView, which IteamView
 * searches. IteamView therefore returns views of the right row only while one of those callbacks
 * runs. The rows can be shown as a recycling vertical ListView, or all built at once in a
 * horizontal scroll.
 */
package com.norvofen.thumbsup.funchtion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows items of T in rows built from the item layout (found by name). setIteamView fills a row and
 * setIteamClick handles a tap on it; inside both, IteamView finds a view of that row by id name.
 * Null items are skipped.
 */
public abstract class ListViewCommonAdapter<T> extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<T> iteams=new ArrayList<T>();
    /**
     * Shared between filling and tapping; it holds the last row handled, so it is only meaningful
     * inside a callback.
     */
    private View currentView;

    public ListViewCommonAdapter(Context context, String listIteam_LayoutName, T[] IteamDatas) {
        this.context=context;
        layoutId=context.getResources().getIdentifier(listIteam_LayoutName,"layout",context.getPackageName());
        if(IteamDatas!=null){
            // Copied into a new list, so later changes to the array do not show. Positions count
            // only the non-null items; for example, {a, null, b} gives b position 1.
            for(T iteam:IteamDatas){
                if(iteam!=null){
                    iteams.add(iteam);
                }
            }
        }
    }

    public abstract void setIteamView(T iteamData);

    public abstract void setIteamClick(Context iteamContext, T iteamData);

    /** A view of the row being filled or tapped, by its id name; null when there is none. */
    public View IteamView(String idName) {
        int id=context.getResources().getIdentifier(idName,"id",context.getPackageName());
        return id==0||currentView==null?null:currentView.findViewById(id);
    }

    @Override
    public int getCount() {
        return iteams.size();
    }

    @Override
    public Object getItem(int position) {
        return iteams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Recycled rows keep whatever setIteamView last put in them, so setIteamView must set
            // every view it uses.
            convertView=LayoutInflater.from(context).inflate(layoutId,parent,false);
        }
        currentView=convertView;
        setIteamView(iteams.get(position));
        return convertView;
    }

    /**
     * Points currentView at the tapped row, so that IteamView inside setIteamClick finds that
     * row's views.
     */
    private void Click(View view, int position) {
        currentView=view;
        setIteamClick(context,iteams.get(position));
    }

    /** Shows the rows as a vertical list filling content. */
    public void ShowListViewIn(LinearLayout content) {
        ListView listView=new ListView(context);
        listView.setAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Click(view,position);
            }
        });
        content.addView(listView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the rows side by side, scrolling sideways, in content. */
    public void ShowListViewInH(LinearLayout content) {
        HorizontalScrollView scroll=new HorizontalScrollView(context);
        LinearLayout row=new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(row);
        // Every row is inflated here without recycling, so a long list builds all its views at
        // once.
        for(int i=0;i<getCount();i++){
            final int position=i;
            // Passing null inflates a new row each time. getView also sets currentView, so
            // setIteamView fills the right row.
            final View view=getView(i,null,row);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row itself is the click target, since the horizontal layout has no
                    // item-click listener.
                    Click(view,position);
                }
            });
            row.addView(view);
        }
        content.addView(scroll,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
