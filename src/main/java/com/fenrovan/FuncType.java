/*
 * Integer codes passed as funcType to Extend's support checks and calls: 0 means undefined, 101 to
 * 109 are channel functions, and 120 is the splash. Extend treats 105 and 120 specially.
 */
package com.fenrovan;

public class FuncType {

	public final static int UNDEFIEND                   = 0 ;	//渠道未定义
	public final static int ENTER_BBS                   = 101;	//进入论坛
	public final static int ENTER_PLATFORM              = 102;	//进入平台中心
	public final static int SHOW_TOOLBAR                = 103;	//展示快捷工具条
	public final static int HIDE_TOOLBAR                = 104;	//隐藏快捷工具条
	public final static int REAL_NAME_REGISTER          = 105;	//实名认证
	public final static int ANTI_ADDICTION_QUERY        = 106;	//防沉迷查询
	public final static int SWITCH_ACCOUNT              = 107;	//切换账号
	public final static int SHARE                       = 108;	//分享
	public final static int CUSTOM                      = 109;	//渠道自定义
	public final static int SPLASH                      = 120;	//欢迎界面
	
	
	
}
