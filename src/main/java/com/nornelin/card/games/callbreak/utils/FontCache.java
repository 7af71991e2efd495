/*
 * Caches Typefaces by asset path in a singleton LruCache, and applies them to TextViews.
 * setTypeFace looks up the cache, loads from assets on a miss and stores the result before
 * applying it. The nested CustomToast is a second singleton: it builds one Toast with a custom
 * layout, and each message reuses it through set(msg).show(). On API 25, it swaps the toast view's
 * context through reflection.
 */
package com.nornelin.card.games.callbreak.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.R;

import java.lang.reflect.Field;

/**
 * This is using for Loading Typefaces on text fields
 */
public class FontCache {
	/**
	 * The androidx LruCache counts entries by default, so a ninth distinct font evicts the least
	 * recently used one.
	 */
	private final LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(8);

	private static FontCache instance;
	
	private FontCache() {}
	
	public static FontCache getInstance(){
		if(instance == null)
			instance = new FontCache();
		
		return instance;
	}
	
	public Typeface getTypeFace(String typeface) {
		return sTypefaceCache.get(typeface);
	}
	
	public void addTypeFace(String typeface, Typeface font) {
		sTypefaceCache.put(typeface, font);
	}

	/**
	 * Clears the static instance; the next getInstance builds a new, empty cache.
	 */
	public void dispose() {
		instance = null;
	}

    /**
     * Goes through FontCache.getInstance() rather than this, so after dispose it fills the new
     * singleton. A null or empty fontName leaves the view unchanged. If resources or assets are
     * null, a null typeface is passed on and nothing is cached.
     */
    public void setTypeFace(TextView textView, String fontName) {
		if(!TextUtils.isEmpty(fontName)){
			Typeface typeFace = FontCache.getInstance().getTypeFace(fontName);

			if (typeFace == null && textView.getResources() != null) {
				AssetManager assets = textView.getResources().getAssets();
				if (assets != null) {
					typeFace = Typeface.createFromAsset(assets, fontName);
					FontCache.getInstance().addTypeFace(fontName, typeFace);
				}
			} 
			textView.setTypeface(typeFace);
		}
	}

    public static class CustomToast{
        private String msg;
        private Toast toast;
        private TextView text;
        private static CustomToast instance;

        /**
         * Any failure is swallowed, leaving toast or text null; show checks both before it uses
         * them.
         */
        private CustomToast(Context context){

            try{
                if (context != null){

                    int margin_top = (int)context.getResources().getDimension(R.dimen.margin_match_players);
                    toast = new Toast(context);
                    // 0 is the value of Toast.LENGTH_SHORT.
                    toast.setDuration(0);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,margin_top);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    //use same layout for all tosats
                    View toast_layout = inflater.inflate(R.layout.toast_item, null);

                    text = toast_layout.findViewById(R.id.text_toast);

                    try{
                        // Detaches the freshly inflated layout from any parent before it becomes
                        // the toast's view.
                        if(toast_layout.getParent() != null)
                            ((ViewGroup) toast_layout.getParent()).removeView(toast_layout);
                    }catch (Exception e){
                    }

                    toast.setView(toast_layout);
                    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
                        setContextCompat(toast.getView(), new SafeToastContext(context, toast));
                    }
                }
            }catch (Exception e){
            }

        }
        /**
         * Builds from CallBreakApp.getContext(), not from the argument, so the first caller's
         * context doesn't matter.
         */
        public static CustomToast getInstance(Context context){

            if (instance == null){
                instance = new CustomToast(CallBreakApp.getContext());
            }
            return instance;
        }

        /**
         * Returns this for chaining: getInstance(ctx).set(msg).show().
         */
        public CustomToast set(String msg){
            this.msg = msg;
            return this;
        }

        /**
         * Locks on the single shared instance; each call puts the current msg into the same view
         * and shows the same Toast.
         */
        public synchronized void show(){
            try{
                if(toast != null && text != null) {
                    text.setText(msg);
                    toast.show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        public static void clean(){
            instance = null;
        }

        /**
         * Writes View's private mContext field by reflection only on API 25; any failure is
         * ignored.
         */
        public static void setContextCompat(View view,Context context){
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
                try{
                    Field mContext = View.class.getDeclaredField("mContext");
                    mContext.setAccessible(true);
                    mContext.set(view, context);
                }catch(Throwable e){
                }
            }
        }
    }
}
