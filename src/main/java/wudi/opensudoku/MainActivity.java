/*
 * Hosts a full-screen WebView comic browser whose top bar, bottom button and title tabs are driven
 * by a comma-separated config fetched at startup. onCreate wires the widgets, starts a banner ad
 * and a recurring interstitial message on handler, then ThreadStart fetches and splits the config
 * into list on a background thread and posts one message to handlerone. handlerone then runs
 * init_allvalue on the main thread to size and show the bars and build the tabs, and picks the
 * first page to load. Title tabs and dialog rows both index the same title/link pairs, so
 * title_list, listtitle_dialog and listlianjie_dialog must stay in step. xWebChromeClient moves
 * HTML5 fullscreen video into videoview, and the back key leaves that before it walks WebView
 * history.
 */
package wudi.opensudoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import gdtong.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends Activity
{
    /**
     * One Timer thread is reused by startTimer; onDestroy cancels it, and a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer = new Timer();
    private final static int MSG_WHAT_TIME_IS_UP = 1;
    private final static int MSG_WHAT_TIME_TICK = 2;
    private TimerTask timerTask = null;
    /**
     * Static, so the count survives activity recreation within the same process and caps
     * interstitials at two per process, not per screen.
     */
    private static int cishu=0;
	private WebView videowebview;
	private Button videolandport;
	private FrameLayout videoview;
	private View xCustomView;
	private xWebChromeClient xwebchromeclient;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Receives the single result message from ThreadStart's background thread; it is assigned in
     * onCreate before ThreadStart, so it is set when the thread sends.
     */
    Handler handlerone;
    Constants mgdt;
    TextView speak;
    private AdView adView;  
    /**
     * Fallback page, loaded when the config fetch fails (message what below zero) and when
     * handleStr cannot extract an address.
     */
    private String  url = "http://m.comic.oacg.cn";              //Designated initial page loading page///
    /**
     * Loaded instead of the config's address when the first config value, top_showturnoff, equals
     * 2.
     */
    private String  url1 = "http://m.comic.oacg.cn/index.php?m=Index&a=comiclist&type=1";              //Designated  page loading page When you open a comic page///
    /**
     * Config value 0 hides the top bar pieces; any other value shows speak and videolandport, and
     * 2 also switches the start page to url1.
     */
    private int top_showturnoff=0;      //Control (speak)Hidden and disappearing///
    private int button_showturnoff = 0; //Control (Into the comic reading library)Hidden and disappearing///
    /**
     * In dp; Dp2Px converts it to px for both videolandport and mLinearLayout.
     */
    private int top_hight=70;           //Set theTopBar(speak)(Into the comic reading library)height///
    private int bottomhight=0;          //Hight Display///
    private String bottombutton_str = "欢迎进入漫画阅读书城";    //(Into the comic reading library)Defaults///
    private String top_str = "漫画";             //Defaults///
    /**
     * Countdown in seconds for startTimer; 300 one-second ticks make five minutes.
     */
    private int allTimerCount = 300;
    /**
     * Holds the last orientation reported by onConfigurationChanged; Listener reads it to decide
     * which way to rotate.
     */
    private Boolean isPortrait;
    private LinearLayout titleLayout = null;
    String httpurl = null;
	private AlertDialog.Builder builder;
	private LinearLayout mLinearLayout;
	private AlertDialog alertDialog; 
	private Handler mHandler;
    /**
     * Config page fetched by ThreadStart together with REGEX.
     */
    final String CSDNURL = "http://blog.example/s/settings.html";
    Button mButton;
	PowerManager.WakeLock mWakeLock;
    private String getstr;
    String[] stringArray = new String[1];
    private String[] parameter;
    private RelativeLayout rl;
    /**
     * The lazy group matches the shortest text between the start and end marker phrases.
     */
    final String REGEX="漫画1软件开始(.*?)漫画1软件结束";////////定义过滤参数///
    /**
     * Filled by StringSplit from the fetched config and never cleared, so each call appends.
     * init_allvalue reads it as: 0 top switch, 1 top height, 2 bottom switch, 3 bottom height, 4
     * "top:bottom" text, 5 title count, then title/link pairs from 6.
     */
    ArrayList<String> list = new ArrayList<String>();///////////分割字符串的数组《》///
    /**
     * Alternating entries copied from list: each even index is a tab title and the odd index after
     * it is that title's address without scheme.
     */
    ArrayList<String> title_list = new ArrayList<String>();///////////分割字符串的数组《》///
    /**
     * Dialog row i loads this list's entry i, the same address as title_list entry 2i+1.
     */
    private List<String> listlianjie_dialog = new ArrayList<String>();      //ListView 链接地址///
    private List<String> listtitle_dialog = new ArrayList<String>();      //ListView显示的信息 标题显示///
    private List<String> list_dialog = new ArrayList<String>();
	String[] bottontop_str=new String[2];          //取标题时存储///
	/**
	 * Minutes between interstitial messages; handler multiplies it by 60000 ms, so 5 gives 300000
	 * ms.
	 */
	private int showAd_timer = 5;        /////////单位分钟///广告显示频率///
	View.OnClickListener titleClick;
	/**
	 * Creates a new banner on each call and adds it to rl, so rl must be looked up first.
	 * onAdClose calls close and then this method to swap banners. Any exception is printed and the
	 * screen goes on without a banner.
	 */
	private void loadNewAd() { 
          try {
              adView = new AdView(this, "YOUR_AD_PLACE_ID");               
              adView.setListener(new MyListener()); 
              rl.addView(adView);   
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
	/**
	 * Does nothing until loadNewAd has set adView; the banner is destroyed before it is taken out
	 * of rl.
	 */
	private void close() {
        if (adView != null) {
              adView.destroy();
              rl.removeView(adView);
        } 
    }
	/**
	 * Both handlers here use the no-argument Handler constructor, which binds to the looper of the
	 * thread creating the activity (the main thread), so their callbacks may touch views.
	 */
	public MainActivity() {
		isPortrait = true;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					Log.e("----------------", msg.obj.toString());
					handleStr(msg.obj.toString());
				}
			}
		};
		// Shared by every title tab: tab i selects itself and loads title_list entry 2i+1.
		// Example: tab 1 loads entry 3, the link paired with the title at entry 2.
		titleClick=new View.OnClickListener() {

		        public void onClick(View v) {

		                //获取当前项

		        		TitleView view = (TitleView)v;
		                changeTitleState(view.getIndex());   
		        		videowebview.loadUrl("http://"+title_list.get((view.getIndex()*2)+1));
		        		Log.d("InterstitialAd","InterstitialAd"+view.getIndex());
		        }
		};
	}
	/**
	 * Hands mHandler to MyTask; mHandler acts only on messages whose what is 0 and passes the text
	 * of obj to handleStr.
	 */
	private void getHtmlSource() {

		MyTask task= new MyTask(mHandler);

		task.execute("http://blog.example/s/source.html");

	}
	/**
	 * Keeps the text that starts right after the first start marker and ends at the first end
	 * marker, adds the scheme and loads it. Any exception from substring, such as an end index
	 * before the start, loads url instead.
	 */
	private void handleStr(String str) {
		try {
			str=str.substring(str.indexOf("\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a7\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00ac\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\ufffd??\u0161\u00c2\u00ac\u00c3\u2039\u00c5\ufffd?\ufffd\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a8\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00af\u00c3\u0192\u00c2\u00af\u00c3\ufffd?\ufffd\u00c2\u00bf\ufffd????1\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a8\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00bd\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00af\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a4\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00bb\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00b6\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00af\u00c3\u0192\ufffd??\u0161\u00c3\u201a\ufffd???????????????????????????????????\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00af\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\ufffd???????????????????????????????????")+"\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a7\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00ac\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\ufffd??\u0161\u00c2\u00ac\u00c3\u2039\u00c5\ufffd?\ufffd\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a8\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00af\u00c3\u0192\u00c2\u00af\u00c3\ufffd?\ufffd\u00c2\u00bf\ufffd????1\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a8\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00bd\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00af\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a4\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00bb\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00b6\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00af\u00c3\u0192\ufffd??\u0161\u00c3\u201a\ufffd???????????????????????????????????\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00af\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\ufffd???????????????????????????????????".length(), str.indexOf("\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a7\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00ac\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\ufffd??\u0161\u00c2\u00ac\u00c3\u2039\u00c5\ufffd?\ufffd\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a8\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00af\u00c3\u0192\u00c2\u00af\u00c3\ufffd?\ufffd\u00c2\u00bf\ufffd????1\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a8\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00bd\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00af\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a4\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00bb\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00b6\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a7\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00bb\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\ufffd??\u0161\u00c2\u00ac\u00c3\u2026\ufffd??\u0153\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a6\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u009d\u00c3\u0192\u00c2\u00af\u00c3\ufffd?\ufffd\u00c2\u00bf\ufffd????"));
			str="http://"+str;
			videowebview.loadUrl(str);
		} catch (Exception e) {
			videowebview.loadUrl(url);
		}
	}
	private void handleStr2(String str) {
		str.indexOf("\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a7\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00ac\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\ufffd??\u0161\u00c2\u00ac\u00c3\u2039\u00c5\ufffd?\ufffd\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00a8\u00c3\u0192\ufffd??\u0161\u00c3\u201a\u00c2\u00af\u00c3\u0192\u00c2\u00af\u00c3\ufffd?\ufffd\u00c2\u00bf\ufffd????1\u00c3\u0192\u00c6\u2019\u00c3\ufffd?\ufffd\u00c2\u00a2\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\ufffd?\ufffd\u00ac\u00c5\u00a1\u00c3\ufffd?\ufffd\u00c2\u00ac\u00c3\u0192\u00c2\u00af\u00c3\ufffd?\ufffd\u00c2\u00bf\ufffd????\u00c3\u0192\u00c2\u00af\u00c3\u201a\u00c2\u00bf\u00c3\ufffd?\ufffd\u00c2\u00bd\u00c3\u0192\u00c6\ufffd?\ufffd\u00c3\ufffd?\ufffd\u00c2\u00af\u00c3\u0192\u00e2\u20ac\u0161\u00c3\u201a\u00c2\u00bf\u00c3\u0192\u00c2\u00af\u00c3\ufffd?\ufffd\u00c2\u00bf\u00c3\ufffd?\ufffd\ufffd?????");
	}
	private void initListener() {

	}

	/**
	 * Runs on the main thread from handlerone. It needs at least six config entries; with fewer it
	 * only shows mButton and videolandport. A non-numeric entry makes Integer.parseInt throw out
	 * of this method into the Handler.
	 */
	public void init_allvalue()
	{
		if(list.size()>5)
		{
			top_showturnoff = Integer.parseInt(list.get(0));  //第一个为是否关闭头部菜单
			// Indices are read crosswise: entry 2 is the bottom switch and entry 1 the top height.
			button_showturnoff = Integer.parseInt(list.get(2));
			top_hight=Integer.parseInt(list.get(1));
			bottomhight=Integer.parseInt(list.get(3));
			// Example: "A:B" gives top text A and bottom text B; without a colon only the top text
			// changes and bottombutton_str keeps its default.
			bottontop_str=list.get(4).split(":");             //标题和底部入库，用：分开
			if(bottontop_str.length>1)
			{
				bottombutton_str=bottontop_str[1];
			}
			top_str=bottontop_str[0];

		    // Each of these layout params is cast to RelativeLayout.LayoutParams, so these views
		    // must be direct children of a RelativeLayout.
		    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mButton.getLayoutParams();
		    lp.height = Dp2Px(getApplication(),bottomhight);  //按钮的高度传过来是DP 要转换为PX
		    this.mButton.setLayoutParams(lp);
		    
		    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)videolandport.getLayoutParams();
		    lp1.height = Dp2Px(getApplication(),top_hight);  //按钮的高度传过来是DP 要转换为PX,不要做判断直接赋值哦，因为没有不显示的意义
		    this.videolandport.setLayoutParams(lp1);
		    
		    RelativeLayout.LayoutParams lp2 =(RelativeLayout.LayoutParams)mLinearLayout.getLayoutParams();
		    lp2.height = Dp2Px(getApplication(),top_hight);  //按钮的高度传过来是DP 要转换为PX,不要做判断直接赋值哦，因为没有不显示的意义
		    this.mLinearLayout.setLayoutParams(lp2);
		    ////读取标题，然后把信息赋值进去数组
		    int titleCount = Integer.parseInt(list.get(5));
		    // The count is used only when that many pairs follow the header; otherwise every entry
		    // after the header is copied. Example: 12 entries with count 2 gives (12-6)/2 = 3, so
		    // titleEnd = 10 and entries 6 to 9 are copied; count 5 gives titleEnd = 12.
		    int titleEnd = (titleCount > 0 && titleCount <= (list.size() - 6) / 2) ? titleCount * 2 + 6 : Math.max(6, list.size());
		    // A zero or negative count copies no titles, leaving the tab strip and the dialog
		    // empty.
		    if (titleCount <= 0)
		    {
		    	titleEnd = 6;
		    }
		    for(int i=6;i<titleEnd;i++)
		    {
		    	
		    	title_list.add(list.get(i));
		    }
			if(mLinearLayout!=null)
			 {
				 // 0 hides all three; any other value shows speak and videolandport but still
				 // leaves mLinearLayout gone.
				 if(top_showturnoff==0)
				 {
					 mLinearLayout.setVisibility(View.GONE);
					 speak.setVisibility(View.GONE);
					 videolandport.setVisibility(View.GONE);
					 videolandport.setText(top_str);
				}
				 else
				 {
					 speak.setVisibility(View.VISIBLE);
					 mLinearLayout.setVisibility(View.GONE);
					 videolandport.setVisibility(View.VISIBLE);
				 }
			 }
			if(mButton!=null)
			{
				if(button_showturnoff==0)
				{
					mButton.setVisibility(View.GONE);
				}
				 else
				 {
					mButton.setVisibility(View.VISIBLE);

					mButton.setText(bottombutton_str);
			
				 }
			}
			//////////////////////////////////读取TITLE数据////////////////////
			initTitle();
		}
		else
		{
			 // Path for a short or failed config: the bottom button and the rotate button are
			 // shown with their default texts.
			 mButton.setVisibility(View.VISIBLE);

			mLinearLayout.setVisibility(View.GONE);
			videolandport.setVisibility(View.VISIBLE);
	  }
	}

	/**
	 * Titles come from even indices and links from odd ones; each loop runs size/2 times, so a
	 * trailing unpaired entry is dropped. Example: five entries give titles 0 and 2, links 1 and
	 * 3, and entry 4 is ignored. The dialog lists are appended to, never cleared.
	 */
	private void initTitle(){
		Resources res=getResources();
		List<String> titles=new ArrayList<String>();
		int j=0;
		for(int i=0;i<title_list.size()/2;i++)////////////标题名称
		{
			titles.add(title_list.get(j));
			j=j+2;
		};
		j=0;
		for(int i=0;i<title_list.size()/2;i++)////////////Dialog标题名字///
		{
			listtitle_dialog.add(title_list.get(j));
			j=j+2;
		};
		j=1;   //记住第一个是标题，下面的是链接地址///
		for(int i=0;i<title_list.size()/2;i++)////////////链接地址
		{
			listlianjie_dialog.add(title_list.get(j));
			j=j+2;
		};

		Log.d("InterstitialAd","InterstitialAd"+titles.size());

		// Each tab's index equals its position, which titleClick and changeTitleState rely on;
		// only tab 0 starts selected.
		for(int i=0;i<titles.size();i++){		          
	            TitleView titleView=new TitleView(this);	            
	            titleView.setText(titles.get(i));
	            titleView.setTextSize(17);
	            TextPaint tp = titleView.getPaint();  
	            tp.setFakeBoldText(true);  

	            titleView.setIndex(i);
	            if(i==0){
	                    titleView.setSelectedState(1);
	                                     
	            }
	            titleView.setOnClickListener(titleClick);
	            titleLayout.addView(titleView);
			
		};
	}
	/**
	 * Casts every child to TitleView, so titleLayout must hold only the tabs added by initTitle.
	 */
	private void changeTitleState(int location){
		for(int i=0;i<titleLayout.getChildCount();i++){
			final TitleView v=(TitleView)titleLayout.getChildAt(i);
			if(location==v.getIndex()){

				v.setSelectedState(1);
			}else{
				
				v.setSelectedState(0);

			}

		}
	}
	//-->弹出的列表框
	public void ShowDialog(){
		// Builds a new dialog on each speak tap; alertDialog always refers to the newest one,
		// which the row listener dismisses.
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.formcommonlist, null);
		ListView myListView = v.findViewById(R.id.formcustomspinner_list);
		MyAdapter adapter = new MyAdapter(this, listtitle_dialog);
		myListView.setAdapter(adapter);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                                        int positon, long id) {
            	 // The row position indexes listlianjie_dialog, which works because initTitle
            	 // fills it in step with the listtitle_dialog rows shown.
            	 videowebview.loadUrl("http://"+listlianjie_dialog.get(positon));
            	 if (alertDialog != null) {
            		 alertDialog.dismiss();
            	 }
             }
         });
		builder = new AlertDialog.Builder(this);
		builder.setView(v); 
		alertDialog = builder.create();
		alertDialog.show();
	}	
	
	/**
	 * Must run before anything reads videowebview, videolandport, mLinearLayout or speak; onCreate
	 * calls it right after setContentView.
	 */
	private void initwidget() {
		videoview = this.findViewById(R.id.video_view);
		videolandport = this.findViewById(R.id.video_landport);
		videolandport.setOnClickListener(new Listener());
		videowebview = this.findViewById(R.id.video_webview);
		mLinearLayout=this.findViewById(R.id.top_bar);
		
		titleLayout=findViewById(R.id.main_title);
		speak = this.findViewById(R.id.main_speak);
		speak.setOnClickListener( new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				ShowDialog();//打开下拉框	 
			 }
		});
	
			//WebView控件
		WebSettings webSettings = videowebview.getSettings();
		webSettings.setBuiltInZoomControls(true);////    缩放
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);////    //适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        webSettings.setGeolocationEnabled(true);
        // Geolocation data goes under the app's private databases directory.
        webSettings.setGeolocationDatabasePath("/data/data/"+getPackageName()+"/databases/");
        // enable Web Storage: localStorage, sessionStorage
        webSettings.setDomStorageEnabled(true);

        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);

        // Any load error replaces the page with the bundled error.html asset.
        videowebview.setWebViewClient(new xWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // Show the local error page
            	videowebview.loadUrl("file:///android_asset/error.html");
            }
		});
	}
    /**
     * The timerTask check makes a second call while a task is running do nothing. The task runs on
     * the Timer thread every second after a one-second delay and posts ticks to handler; at zero
     * it posts time-up and cancels itself. Example: starting from 300, time-up arrives after 300
     * ticks, about five minutes.
     */
    private void startTimer() {
        if (timerTask == null) {
            //reset seconds
            allTimerCount = 300;

            timerTask = new TimerTask() {
                public void run() {
                    allTimerCount--;
                    handler.sendEmptyMessage(MSG_WHAT_TIME_TICK);

                    if (allTimerCount <= 0) {
                        handler.sendEmptyMessage(MSG_WHAT_TIME_IS_UP);
                        stopTimer();
                    }
                }
            };

            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Clearing timerTask lets a later startTimer schedule a fresh task on the same Timer.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    
    /**
     * A field initializer, so this Handler is also created during construction on the main thread.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case 0:
    		    	// Shows an interstitial only for the first two messages (cishu 0 and 1), yet
    		    	// keeps rescheduling itself every showAd_timer minutes for the activity's
    		    	// whole life.
    		    	if(cishu<2) {
    		    		//只在前两次显示插屏广告
    		    		mgdt.loadInterstitialAd();
    		    		mgdt.showInterstitialAd();
    		    	
    		    	}
    	    		msg = handler.obtainMessage(0);
    	    		// Re-arms the loop: 60000 × 5 = 300000 ms with the default interval.
    	    		handler.sendMessageDelayed(msg, 60000*showAd_timer);/////////单位分钟///广告显示频率///
    	    		cishu++;
    			break;
        		
    		case MSG_WHAT_TIME_IS_UP:
    			break;
    		case MSG_WHAT_TIME_TICK:
    		        // Example: 125 seconds left gives minute 2 and second 5.
    		        int minute = allTimerCount / 60 % 60;
    			int second = allTimerCount % 60;
    			break;
       	}
     }
    };
    /* End Handler */

    public boolean inCustomView() {
        // xCustomView is non-null only between onShowCustomView and onHideCustomView.
        return (xCustomView != null);
    }

    public void hideCustomView() { 
        xwebchromeclient.onHideCustomView();
    }

    /**
     * Adds 0.5 before the int cast truncates, so the result rounds to the nearest pixel. Example:
     * 70 dp at density 1.5 is 105.5, cast to 105.
     */
    public int Dp2Px(Context context, float dp) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dp * scale + 0.5f); 
    } 

	///////////字符串分割///传入字符串正则表达式///////////
	public  void StringSplit(String str,String[] stringArray,String REGEX)////str是要分割的字符串///
	{
        // The third argument is the split pattern; callers pass ",". String.split drops trailing
        // empty strings, so "1,70,,," yields only two entries, and the results append to list.
        String[] stringArrayYQ = str.split(REGEX); ///str.splite分割后存储
		for(int i=0;i<stringArrayYQ.length;i++)
		{
			list.add(stringArrayYQ[i]);
            System.out.println(stringArrayYQ[i]);
		}
	}


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible, together with the fullscreen flag
        // below.
        getWindow().addFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON); 
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);/// 去除頭
        // set XML to Layout
        setContentView(R.layout.activity_main);

        // Views are looked up first because the texts and visibilities below need them.
        initwidget();
        
        
        
        initListener();
        mButton=findViewById(R.id.bottom_button);
        mButton.setText(bottombutton_str);
        videolandport.setText(top_str);
        
        // All bars start hidden until the config arrives and init_allvalue decides what to show.
        mButton.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.GONE);
        videolandport.setVisibility(View.GONE);

        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag"); 
        // This acquire/release pair leaves the lock released, so it is held only from onResume to
        // onPause.
        mWakeLock.acquire(); 
        mWakeLock.release();
        // rl must be set before loadNewAd adds the banner to it.
        rl = findViewById(R.id.showBannerButton);

        AdView.setAppSid(this, "YOUR_APP_SID");
        
      loadNewAd();
     
       
       mgdt = new Constants(this);
       // Starts the interstitial loop; the first message shows an ad immediately.
       Message msg = handler.obtainMessage(0);
       handler.sendMessage(msg);
	   
	   // handlerone must exist before ThreadStart's thread sends to it.
	   handlerone = getHandler();
       ThreadStart();
       
       
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }
///////////////开辟一个线程，该线程里面解析网址，然后给list（）数组赋值
	private void ThreadStart() {
		// The network fetch runs off the main thread; list and httpurl are written here and read
		// on the main thread only after handlerone receives the message.
		Thread thread = new Thread() {
			public void run() {

				Message msg = new Message();

				try {

					// The fetched text is split on commas into list.
					getstr = DMethod.getBlogNetData(CSDNURL, REGEX);
					StringSplit(getstr, parameter, ",");
					////////////////////////字符数组////
					if(list.get(7)!=null)
					httpurl = list.get(7);                       ////////////转向网址
				
					// httpurl is list entry 7, the link of the first title pair. With fewer than
					// eight entries list.get(7) throws, and the catch sets what to -1.
					if (httpurl == null) {
						msg.what = -1;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				// Sent on both success and failure, so handlerone always runs init_allvalue
				// exactly once.
				handlerone.sendMessage(msg);
			};
		};
		thread.start();

	}

    private Handler getHandler() {
		return new Handler() {
			@Override
	    	public void handleMessage(Message msg) {
				
				// Runs even after a failed fetch, where fewer than six entries send it down the
				// short path.
				init_allvalue();
				if(msg.what< 0){
					videowebview.loadUrl(url);
				}else{
					// A first config value of 2 replaces the fetched address with url1.
					if(top_showturnoff==2)
					{
						videowebview.loadUrl(url1);
					}
					else
					{
						Log.i("httpurl", "shouldOverrideUrlLoading: " + httpurl);     //httpurl 是跳转的地址
						videowebview.loadUrl("http://"+httpurl);
					}
					
				}
	    	}
		};
	}
    private void initListview() {

	}
    /**
     * Moves HTML5 fullscreen video into videoview and back, keeping the view and callback in
     * xCustomView and xCustomViewCallback until it is hidden.
     */
    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            (MainActivity.this).setTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // hide main browser view  
            videowebview.setVisibility(View.GONE);
            // A second fullscreen request while one is showing is refused by telling its own
            // callback that it is hidden.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // set the video view and our customViewcallback to our member
            // variable  
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);        
        }

        @Override
        public void onHideCustomView() {

            // Returns early when no fullscreen view is showing, so repeated back presses do
            // nothing here.
            if (xCustomView == null)// not fullscreen
                return;  

            // Hide the custom view & remove it from the custom view 和customViewCallback     
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            // Tells the WebView that its fullscreen view has been removed.
            xCustomViewCallback.onCustomViewHidden(); 
            // Show the browser view again and switch the layout to portrait       
            videowebview.setVisibility(View.VISIBLE);  
        }               
        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // Decoded once and reused for every poster request.
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.videoicon);                       
            }                                                                       
            return xdefaltvideo;
        }                                                                                                                      
        @Override
        public View getVideoLoadingProgressView()
        {
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);              
            }              
            return xprogressvideo;
        }                         
    }


	/**
	 * Rows show listtitle_dialog text; getView reads that field directly rather than mlist, which
	 * matches only because ShowDialog passes in that same list.
	 */
	class MyAdapter extends BaseAdapter{
    	private List<String> mlist = null;
    	private Context mContext= null;

		public MyAdapter(Context context, List<String> list) {
			mContext = context;
			this.mlist=list;
		}
   	 	
		@Override
		public int getCount() {
	        return mlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mlist.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder p;
			// Recycled rows keep their ViewHolder, so a reused row skips inflation and
			// findViewById.
			if (convertView == null) {  
                LayoutInflater flater = LayoutInflater.from(mContext);  
                convertView = flater.inflate(R.layout.rtu_item, null);  
                p = new ViewHolder();  

                // 取出控件  
                p.name = convertView.findViewById(R.id.tv_name);  

                // 保存  
                convertView.setTag(p);  
            } else {  
                // 不为空则直接复用。  
                p = (ViewHolder) convertView.getTag();  
            }  
            // 绑定   
            p.name.setText(listtitle_dialog.get(position));
	        return convertView;  
        }
		
	    // 列表项的控件  
	    class ViewHolder {  
	        TextView name;
	    
	    }  
    	
    	
    }
	/**
	 * Returning false lets the WebView load every link itself, so navigation stays in this view.
	 */
	public class xWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
            return false;
        }
    }
    private class MyListener implements AdViewListener {

        @Override
        public void onAdReady(AdView adView) {
        }

        @Override
        public void onAdShow(JSONObject info) {  
        }

        @Override
        public void onAdClick(JSONObject info) {
        }

        /**
         * A failed banner is torn down and its container hidden; no retry follows.
         */
        @Override
        public void onAdFailed(String reason) {
        	close();
        	 rl.setVisibility(View.GONE); 

        }

        @Override
        public void onAdSwitch() {
        }
        /**
         * Closing a banner replaces it with a newly loaded one.
         */
        @Override
        public void onAdClose(JSONObject arg0) {
        	close();
        	loadNewAd(); 
        }

    }
     @Override  
      public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Back first leaves fullscreen video, then steps back through WebView history, and only
        // then blanks the page and finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
        	
        	if(inCustomView()){
        		hideCustomView();
        		return true;
        	}else if (videowebview.canGoBack()) {
        		videowebview.goBack(); 
        		return true;
        	}else{   
	        	videowebview.loadUrl("about:blank");
        		finish();
				Log.i("testwebview", "===>>>2");       		
        	}

        }
		// Also reached after finish, which lets the default back handling run.
		return false;
    }

    
    /**
     * Only updates isPortrait; Android calls it when the activity handles an orientation change
     * itself instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);

        if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            Log.i("webview", "   \u00c3\u00a7\u00c5\u00bd\u00c2\u00b0\u00c3\u00a5\u00c5\u201c\u00c2\u00a8\u00c3\u00a6\u00cb\u0153\u00c2\u00af\u00c3\u00a6\u00c2\u00a8\u00c2\u00aa\u00c3\u00af\u00c2\ufffd??????????????????????????????????????????????????????????????????1");
            isPortrait = false;
        }
        else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            Log.i("webview", "   \u00c3\u00a7\u00c5\u00bd\u00c2\u00b0\u00c3\u00a5\u00c5\u201c\u00c2\u00a8\u00c3\u00a6\u00cb\u0153\u00c2\u00af\u00c3\u00a7\u00c2\u00ab\u00e2\u20ac\u201c\u00c3\u00af\ufffd???????????????????????????????????????????????????????????????????1");
            isPortrait = true;
        }
    }
    /**
     * Listener for video_landport tap event
     */
    class Listener implements View.OnClickListener {
        /**
         * Rotates to the opposite of isPortrait; isPortrait itself flips later, when
         * onConfigurationChanged reports the new orientation.
         */
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.video_landport:
            	if (isPortrait) {
                    Log.i("testwebview", "\u00e7\u00ab\u2013\u00e5\u00b1\u008f\u00e5\u02c6\ufffd?\ufffd\u00e6\u008d\u00a2\u00e5\u02c6\u00b0\u00e6\u00a8\u00aa\u00ef\ufffd??????????????????????????????????????????????????????????????????????????");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    videolandport.setText("\u00e7\u201a\u00b9\u00e5\ufffd?\ufffd\u00bb\u00e5\u02c6\ufffd?\ufffd\u00e6\u008d\u00a2\u00e7\u00ab\ufffd?\ufffd\u00e5\u00b1\ufffd?");
				} else {
                    Log.i("testwebview", "\u00e6\u00a8\u00aa\u00e5\u00b1\u008f\u00e5\u02c6\u2021\u00e6\u008d\u00a2\u00e5\u02c6\u00b0\u00e7\u00ab\ufffd?\ufffd\u00ef\ufffd??????????????????????????????????????????????????????????????????????????");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videolandport.setText("\u00e7\u201a\u00b9\u00e5\ufffd?\ufffd\u00bb\u00e5\u02c6\ufffd?\ufffd\u00e6\u008d\u00a2\u00e6\u00a8\u00aa\u00e5\u00b1\ufffd?");
				}

            	break;
            
            default:
                break;
            }
        }
    }
    /**
     * Cancels the Timer for good and releases the banner.
     */
    @Override  
    protected void onDestroy() {    
      super.onDestroy();
      close();
      timer.cancel();
    }

}
