/*
 * Abstract activity whose subclasses supply Init, FitScreenSize and Click. onCreate removes the
 * title bar before Init so that Init may set the layout. setContentView(String) walks the new view
 * tree once and gives each non-group view with a resource id a listener reporting that id's entry
 * name. All the typed view getters go through FindView and cast its result.
 */
package com.norvofen.thumbsup.funchtion;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base of the SDK's pages. Layouts, views and drawables are found by name, so the pages need no
 * R class. onCreate calls Init; setContentView(layoutName) shows the layout, sends each named
 * view's click to Click(viewId) and calls FitScreenSize.
 */
public abstract class ActivityComponent extends Activity {

    public abstract void Init(Bundle savedInstanceState);

    /** Sizes the views of the layout; called once the layout is shown. */
    public abstract void FitScreenSize();

    /** viewId is the name of the clicked view's id. */
    public abstract void Click(String viewId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set, which is why this runs
        // ahead of Init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Init(savedInstanceState);
    }

    public void setContentView(String layoutName) {
        setContentView(getResources().getIdentifier(layoutName,"layout",getPackageName()));
        RouteClicks(findViewById(android.R.id.content));
        FitScreenSize();
    }

    /**
     * Only leaf views are wired: a ViewGroup's own id is never given a listener, so tapping a
     * container does not reach Click. Views added after setContentView are not wired either.
     */
    private void RouteClicks(View view) {
        if(view instanceof ViewGroup){
            ViewGroup group=(ViewGroup) view;
            for(int i=0;i<group.getChildCount();i++){
                RouteClicks(group.getChildAt(i));
            }
        }else if(view.getId()!=View.NO_ID){
            final String name;
            try {
                // Ids generated at run time have no entry name, so those views are skipped rather
                // than wired.
                name=getResources().getResourceEntryName(view.getId());
            }catch (Exception e){
                return;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Click(name);
                }
            });
        }
    }

    /** A view of the shown layout by its id name; null when there is none. */
    private View FindView(String idName) {
        int id=getResources().getIdentifier(idName,"id",getPackageName());
        // An unknown id name gives null here, and the typed getters pass that null on. A view of a
        // different class makes their cast throw ClassCastException.
        return id==0?null:findViewById(id);
    }

    public TextView TextView(String idName) {
        return (TextView) FindView(idName);
    }

    public ImageView ImageView(String idName) {
        return (ImageView) FindView(idName);
    }

    public RelativeLayout RelativeLayout(String idName) {
        return (RelativeLayout) FindView(idName);
    }

    public LinearLayout LinearLayout(String idName) {
        return (LinearLayout) FindView(idName);
    }

    /** A drawable resource by name; null when there is none. */
    public Drawable getDrawable(Context context, String name) {
        int id=context.getResources().getIdentifier(name,"drawable",context.getPackageName());
        // An unknown name gives null instead of letting the resource lookup throw.
        return id==0?null:context.getResources().getDrawable(id);
    }
}
