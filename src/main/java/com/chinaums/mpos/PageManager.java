/*
 * A single shared instance maps page names to FragmentPageBean records, which init or
 * registerPages builds from string-table rows. showFragment and replaceFragment look a name up,
 * create its class by reflection, pass in the Bundle and page name, and add it to the
 * R.id.main_fragment container while hiding whatever is shown there. Pages must be registered
 * before they are shown, because a lookup of an unknown name throws and is caught. Every failure
 * is logged, clears the SessionManager session and returns null.
 */
package com.chinaums.mpos;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.FragmentPageBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageManager {
    protected static final Logger LOG = LoggerFactory.getLogger(PageManager.class);
    /**
     * Keyed by page name; registering the same name again overwrites the earlier entry.
     */
    private Map<String, FragmentPageBean> pageBeans = new HashMap<String, FragmentPageBean>();
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static volatile PageManager instance=new PageManager();
    private PageManager(){

    }
    public static PageManager getInstance(){
        return instance;
    }
    private Context context;

    /**
     * Unlike showFragment, this also removes currentFragment in the same transaction, so it cannot
     * be returned to by popping the back stack.
     */
    public Fragment replaceFragment(Fragment currentFragment, FragmentManager manager, String pageName, Bundle b, int[] animArr, boolean addToBackStack){
        Fragment fragment=null;
        try {
            Class clazz = Class.forName(pageBeans.get(pageName).getClazz());
            BaseFragment targetFragment = (BaseFragment)clazz.newInstance();
            targetFragment.setArguments(b);
            targetFragment.setPageName(pageName);
            FragmentTransaction fmt = manager.beginTransaction();
            fmt.remove(currentFragment);
            // The four ids are enter, exit, popEnter and popExit; with fewer than four, the
            // default transitions are used.
            if (animArr != null && animArr.length >= 4) {
                fmt.setCustomAnimations(animArr[0], animArr[1], animArr[2], animArr[3]);
            }
            fragment = manager.findFragmentById(R.id.main_fragment);
            if(fragment != null){
                fmt.hide(fragment);
            }
            // The page name is used both as the fragment tag and as the back-stack entry name.
            fmt.add(R.id.main_fragment, targetFragment, pageName);
            if (addToBackStack) {
                fmt.addToBackStack(pageName);
            }
            // The commit runs asynchronously, so the returned fragment may not be attached yet
            // when the caller receives it.
            fmt.commitAllowingStateLoss();
            fragment=targetFragment;
        } catch (Exception e) {
            SeqLog.error(LOG, e);
            if(DebugConfig.isDebugMode()){
                e.printStackTrace();
            }
            MposLog.debug("PageManager Fragment.error:"+e.getMessage());
            SessionManager.getInstance().clear();
            return null;
        }
        return fragment;
    }

    /**
     * Keeps the current fragment in place and only hides it, so going back can show it again.
     */
    public Fragment showFragment(FragmentManager manager, String pageName,
                                                  Bundle b, int[] animArr, boolean addToBackStack){
        Fragment fragment = null;
        try {
            Class clazz = Class.forName(pageBeans.get(pageName).getClazz());
            BaseFragment targetFragment = (BaseFragment) clazz.newInstance();
            targetFragment.setArguments(b);
            targetFragment.setPageName(pageName);
            FragmentTransaction fmt = manager.beginTransaction();
            if (animArr != null && animArr.length >= 4) {
                fmt.setCustomAnimations(animArr[0], animArr[1], animArr[2], animArr[3]);
            }
            fragment = manager.findFragmentById(R.id.main_fragment);
            if(fragment != null){
                fmt.hide(fragment);
            }
            fmt.add(R.id.main_fragment, targetFragment, pageName);
            if (addToBackStack) {
                fmt.addToBackStack(pageName);
            }
            fmt.commitAllowingStateLoss();
            fragment=targetFragment;
        } catch (Exception e) {
            SeqLog.error(LOG, e);
            SessionManager.getInstance().clear();
            return null;
        }
        return fragment;
    }

    /**
     * Returns a new map, so callers can change its keys without affecting the registry, though the
     * bean objects are shared.
     */
    public Map<String, FragmentPageBean> getAllPages(){
        Map<String, FragmentPageBean> result = new HashMap<String, FragmentPageBean>();
        Set<String> keys =  pageBeans.keySet();
        FragmentPageBean temp = null;
        for(String key : keys){
            temp = pageBeans.get(key);
            result.put(key, temp);
        }
        return result;
    }

    /**
     * Any exception is dropped here, so rows registered before a failure stay registered.
     */
    public void init(Context ctx, String[][] tabData){
        try{
            this.context = ctx.getApplicationContext();
            registerPages(tabData);
        }catch(Exception e){

        }
    }

    /**
     * Each row needs at least four entries: name, class name, orientation and cacheable flag. A
     * shorter row throws ArrayIndexOutOfBoundsException. The constructor takes cacheable before
     * orientation, unlike the row order.
     */
    public void registerPages(String[][] tabData){
        int size = tabData.length;
        String[] temp = null;
        for(int i=0; i<size; i++){
            temp = tabData[i];
            String fragName = temp[0];
            String clazzName = temp[1];
            String type = temp[2];
            String cacheable = temp[3];
            // Only an exact "LANDSCAPE" or "PORTRAIT" is kept; any other value, such as
            // "landscape", becomes "PORTRAIT".
            if(TextUtils.isEmpty(type)
                    || (!"LANDSCAPE".equals(type) && !"PORTRAIT".equals(type))){
                type = "PORTRAIT";
            }
            pageBeans.put(fragName, new FragmentPageBean(fragName, cacheable, type, clazzName));
        }
    }
}
