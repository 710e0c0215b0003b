/*
 * Builds a reader menu grid of icon-plus-label cells: group 0 holds the main buttons and group 1
 * the control buttons. Each group has a horizontal and a vertical set of labels, normal drawables
 * and focus drawables. The constructor and refreshAdapter choose the set from
 * settings.getScreenDirection(). On each bind, getView reads the shared BookContentPageSettings to
 * decide which cells show their focus drawable. It also rewrites some entries of the chosen label
 * array before showing them, so the label arrays are live state rather than constants.
 */
package com.norveza.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.common.BookContentPageSettings;
import com.norveza.cont3.R;

public class BCMenuAdapter extends BaseAdapter {
    // LayoutInflater
    private LayoutInflater inflater;
    /**
     * Open submenu used by group 0: the value 1 highlights cell 0 and the value 2 highlights cell
     * 1. The default is 0, which highlights neither.
     */
    private int whichSubMenu;// 当前打开的二级菜单
    
    private BookContentPageSettings settings;
    /**
     * Selects the row of every two-level array, 0 for the main buttons and 1 for the control
     * buttons; it is fixed at construction.
     */
    private int whichGrid;//哪组GridView

    // adapter的数据结构
    private String[][] menu_name_h;
    /**
     * The _h sets, used for direction 1, have five control cells starting with the "仿真" page turn.
     * The _v sets have four and begin with "自由", so control indices are one lower in the vertical
     * variant.
     */
    private int[][] menu_drawable_h;
    private int[][] menu_drawable_focus_h;
    
    private String[][] menu_name_v;
    private int[][] menu_drawable_v;
    private int[][] menu_drawable_focus_v;

    /**
     * One shared params object for every icon: a 26dp square with a 3dp top margin, rounded to
     * pixels; for example, density 2.0 gives 52px and a 6px margin.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Active arrays are aliases of the _h or _v arrays, so label writes in getView change those
     * arrays in place.
     */
    private String[][] menu_name;
    private int[][] menu_drawable;
    private int[][] menu_drawable_focus;
    
    public BCMenuAdapter(Context context, int whichGrid, BookContentPageSettings settings) {
        this.settings = settings;
        this.whichGrid = whichGrid;
        inflater = LayoutInflater.from(context);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp = new LinearLayout.LayoutParams(Math.round(26 * dm.density), Math.round(26 * dm.density));
        lp.setMargins(0, Math.round(3 * dm.density), 0, 0);
        
        menu_name_h = new String[][] { { "显 示", "操 控", "夜 间", "目 录", },
                { "仿真", "自由", "左手", "横屏", "滚屏" }, };
        
        menu_name_v = new String[][] { { "显 示", "操 控", "夜 间", "目 录", },
                { "自由", "左手", "横屏", "滚屏" }, };

        menu_drawable_h = new int[][] {
                { R.drawable.icon_menu_bottom1_n, R.drawable.icon_menu_bottom2_n,
                        R.drawable.icon_menu_bottom3_night, R.drawable.icon_menu_bottom4_list, },

                { R.drawable.icon_menu_bottom_control_1, R.drawable.icon_menu_bottom_control_2,
                        R.drawable.icon_menu_bottom_control_3_left, R.drawable.icon_menu_bottom_control_4,
                        R.drawable.icon_menu_bottom_control_5, }, };

        menu_drawable_focus_h = new int[][] {
                { R.drawable.icon_menu_bottom1_f, R.drawable.icon_menu_bottom2_f,
                        R.drawable.icon_menu_bottom3_day, R.drawable.icon_menu_bottom4_list, },

                { R.drawable.icon_menu_middle3_1_f, R.drawable.icon_menu_middle3_4_f,
                        R.drawable.icon_menu_bottom_control_3_right, R.drawable.icon_menu_middle3_7_f,   R.drawable.icon_menu_middle3_8_f, }, };
        
        menu_drawable_v = new int[][] {
        { R.drawable.icon_menu_bottom1_n, R.drawable.icon_menu_bottom2_n,
                    R.drawable.icon_menu_bottom3_night, R.drawable.icon_menu_bottom4_list, },

            { R.drawable.icon_menu_bottom_control_2, R.drawable.icon_menu_bottom_control_3_left,
                    R.drawable.icon_menu_bottom_control_4, R.drawable.icon_menu_bottom_control_5, }, };
                
        menu_drawable_focus_v = new int[][] {
                { R.drawable.icon_menu_bottom1_f, R.drawable.icon_menu_bottom2_f,
                        R.drawable.icon_menu_bottom3_day, R.drawable.icon_menu_bottom4_list, },
        
                { R.drawable.icon_menu_middle3_4_n,   // 自由
                        R.drawable.icon_menu_bottom_control_3_right, R.drawable.icon_menu_middle3_7_f,   R.drawable.icon_menu_middle3_8_f, }, }; // 按钮 滚屏
        
        // Only direction 1 picks the _h arrays; 0 and every other value pick the _v arrays.
        if (settings.getScreenDirection() == 1) {
            menu_name = menu_name_h;
            menu_drawable = menu_drawable_h;
            menu_drawable_focus = menu_drawable_focus_h;
            
        } else {
            menu_name = menu_name_v;
            menu_drawable = menu_drawable_v;
            menu_drawable_focus = menu_drawable_focus_v;
        }
    }

    /**
     * Only stores the value; the grid shows it after the next rebind.
     */
    public void setWhichSubMenu(int whichSubMenu) {
        this.whichSubMenu = whichSubMenu;
    }

    @Override
    public int getCount() {
        // Group 0 always has 4 cells; group 1 has 5 for direction 1 and 4 otherwise.
        return menu_name != null ? menu_name[whichGrid].length : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the group length throws ArrayIndexOutOfBoundsException rather than
        // returning null.
        return menu_name != null && menu_name[whichGrid][position] != null ? menu_name[whichGrid][position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same selection as the constructor; call it after the screen direction changes, because the
     * count and indices of group 1 differ between sets. It swaps arrays only and does not notify
     * the list.
     */
    public void refreshAdapter() {
        if (settings.getScreenDirection() == 1) {
            menu_name = menu_name_h;
            menu_drawable = menu_drawable_h;
            menu_drawable_focus = menu_drawable_focus_h;
        } else {
            menu_name = menu_name_v;
            menu_drawable = menu_drawable_v;
            menu_drawable_focus = menu_drawable_focus_v;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 如果缓存View不存在的话就inflate出来
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_bookcontent_menu, parent, false);
            Containter containter = new Containter();
            containter.iv = convertView.findViewById(R.id.bookcontent_menu_item_image);
            containter.tv = (TextView) convertView.findViewById(R.id.bookcontent_menu_item_text);
            convertView.setTag(containter);
        }

        // Any exception or OutOfMemoryError while binding is printed and swallowed, and the cell
        // is still returned.
        try {
            Containter containter = (Containter) convertView.getTag();
            
                switch (whichGrid) {
                case 0:
                    containter.tv.getPaint().setFakeBoldText(true);
                    containter.tv.setTextColor(0xffababab);
                    //第3个按钮的文字在夜间/白天之间切换
                    menu_name[0][2] = settings.isNightMode() ? "白 天" : "夜 间";
                    switch (position) {
                        
                        case 0:
                            // Cells 0 and 1 follow the open submenu, cell 2 follows night mode,
                            // and cell 3 always uses its normal drawable.
                            containter.iv.setBackgroundResource(whichSubMenu == 1 ? menu_drawable_focus[whichGrid][position] : menu_drawable[whichGrid][position]);
                            break;
                            
                        case 1:
                            containter.iv.setBackgroundResource(whichSubMenu == 2 ? menu_drawable_focus[whichGrid][position] : menu_drawable[whichGrid][position]);
                            break;
                            
                        case 2:
                            containter.iv.setBackgroundResource(settings.isNightMode() ? menu_drawable_focus[whichGrid][position] : menu_drawable[whichGrid][position]);
                            break;
                            
                        case 3:
                            containter.iv.setBackgroundResource(menu_drawable[whichGrid][position]);
                            break;
                    }
                    
                    break;
                    
                case 1:
                   //横竖屏判断
                    if (settings.getScreenDirection() == 1) {
                        
                        containter.iv.setLayoutParams(lp);
                        menu_name[1][2] = settings.isLeftHandMode() ? "右手" : "左手";
                        // Inside this branch the direction is always 1, so this label always
                        // becomes "竖屏".
                        menu_name[1][3] = settings.getScreenDirection() == 0 ? "横屏" : "竖屏";
                        containter.tv.setTextSize(12);
                        
                        switch (position) {
                            
                            case 0:
                                // Page turn mode 0 focuses the 仿真 cell and mode 3 focuses the 自由
                                // cell; other modes focus neither.
                                containter.iv.setBackgroundResource(settings.getPageTurnMode() == 0 ? menu_drawable_focus[whichGrid][position] : menu_drawable[whichGrid][position]);  
                                break;
                                
                            case 1:
                                containter.iv.setBackgroundResource(settings.getPageTurnMode() == 3 ? menu_drawable_focus[whichGrid][position] : menu_drawable[whichGrid][position]);  
                                break;
                                
                            case 2:
                                containter.iv.setBackgroundResource(settings.isLeftHandMode() ? menu_drawable_focus[whichGrid][position] : menu_drawable[whichGrid][position]);  break;
                                
                            case 3:
                                containter.iv.setBackgroundResource(menu_drawable[whichGrid][position]);  break;
                                
                            case 4:
                                containter.iv.setBackgroundResource(menu_drawable[whichGrid][position]);  break;
                        }
                    }
                    else
                    {
                        // Vertical layout is one index lower: 0 page-turn toggle, 1 hand, 2
                        // direction, 3 scroll.
                        containter.iv.setLayoutParams(lp);
                        menu_name[1][1] = settings.isLeftHandMode() ? "右手" : "左手";
                        // Here the direction is not 1; the value 0 gives "横屏" and any other value
                        // gives "竖屏".
                        menu_name[1][2] = settings.getScreenDirection() == 0 ? "横屏" : "竖屏";
                        containter.tv.setTextSize(12);
                        
                        switch (position) {
                            
                            case 0:
                                // Cell 0 offers the mode that is not active: in mode 3 it shows
                                // the 仿真 icon, otherwise the 自由 icon. The text set here is set
                                // again below.
                                if (settings.getPageTurnMode() == 3) {
                                    containter.iv.setBackgroundResource(R.drawable.icon_menu_bottom_control_1);  
                                    containter.tv.setText("仿真");
                                } else {
                                    containter.iv.setBackgroundResource(R.drawable.icon_menu_bottom_control_2);  
                                    containter.tv.setText("自由");
                                }
                            break;
                                
                            case 1: 
                                containter.iv.setBackgroundResource(settings.isLeftHandMode() ? menu_drawable_focus[whichGrid][position] : menu_drawable[whichGrid][position]);  break;
                                
                            case 2: 
                                containter.iv.setBackgroundResource(menu_drawable[whichGrid][position]);  break;
                                
                            case 3: 
                                containter.iv.setBackgroundResource(menu_drawable[whichGrid][position]);
                                
                                break;
                        }
                    }
                   
                    break;
                }
                
            
            //屏幕方向为0时,第二组第一个按钮的文字按翻页模式设置
            if (settings.getScreenDirection() == 0 && whichGrid == 1 && position == 0) {
                if (settings.getPageTurnMode() == 3) {
                    containter.tv.setText("仿真");
                } else {
                    containter.tv.setText("自由");
                }
            } else {
                containter.tv.setText(menu_name[whichGrid][position]); 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * iv is a plain View because only its background and layout params are set.
     */
    private class Containter {
        public View iv;
        public TextView tv;
    }


}
