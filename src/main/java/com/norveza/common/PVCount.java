/*
 * Counts page-view and click events per numeric id in shared preferences and reports the
 * accumulated counts over HTTP in batches. setPV does its work on a background task. Under a lock
 * on the class, it raises a grand total and the counter for one id in the "pv2" preferences. Once
 * the total reaches a threshold read from the "config" preferences, it collects every nonzero
 * counter, zeroes them and builds one report string. The request is sent outside the lock; if it
 * throws, the collected counts are added back on top of whatever was recorded in the meantime.
 * updateLogCommit separately reports the previous placement id and version when ConfigVersion
 * reports that the app was upgraded.
 */
package com.norveza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.norveza.refactoring.http.HttpManager;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. All counter state lives in shared preferences rather than fields, so
 * counts survive process restarts, and every setPV call shares them through PVCount.class as the
 * lock.
 */
public class PVCount {
	/**
	 * Each value equals the number in its name and is stored in preferences under its decimal
	 * string, so changing a value moves its history to another key. The numbering has gaps, for
	 * example from 375 to 493 and from 515 to 564.
	 */
	public static final int PVID_1 = 1; // 登录
	public static final int PVID_2 = 2; // 需要用户/密码登录界面
	public static final int PVID_3 = 3; // 已登录界面
	public static final int PVID_4 = 4; // 手机已填界面
	public static final int PVID_5 = 5; // 获取验证码成功
	public static final int PVID_6 = 6; // 获取验证码失败
	public static final int PVID_7 = 7; // 本地验证码为空
	public static final int PVID_8 = 8; // 手机未输入
	public static final int PVID_9 = 9; // 验证码未输入
	public static final int PVID_10 = 10; // 我的界面
	public static final int PVID_11 = 11; // 我的界面-已登录
	public static final int PVID_12 = 12; // 我的界面中点击我的书架
	public static final int PVID_13 = 13; // 我的界面中点击我的订阅
	public static final int PVID_14 = 14; // 我的界面中点击我的消息
	public static final int PVID_15 = 15; // 我的界面中点击领积分
	public static final int PVID_16 = 16; // 我的界面中点击反馈
	public static final int PVID_17 = 17; // 我的界面中点击更多
	public static final int PVID_18 = 18; // 我的界面中点击我的信息
	public static final int PVID_19 = 19; // 我的界面中点击注销
	public static final int PVID_20 = 20; // 未登录界面
	public static final int PVID_21 = 21; // 未登录界面中点击登录
	public static final int PVID_22 = 22; // 未登录界面中点击注册
	public static final int PVID_23 = 23; // 从我的订阅登录
	public static final int PVID_24 = 24; // 登录成功
	public static final int PVID_25 = 25; // 订阅聚合目录界面
	public static final int PVID_26 = 26; // 从同步去登录
	public static final int PVID_27 = 27; // 点击自动登录（此情况下手机已填）
	public static final int PVID_28 = 28; // 通过用户名密码登录
	public static final int PVID_29 = 29; // 注册界面
	public static final int PVID_30 = 30; // 获取验证码
	public static final int PVID_31 = 31; // 注册
	public static final int PVID_32 = 32; // 登录：返回订阅书架->未登录
	public static final int PVID_33 = 33; // 搜索(动态目录界面)
	public static final int PVID_34 = 34; // 我的订阅界面(动态目录界面)
	public static final int PVID_35 = 35; // 登录界面(动态目录界面)
	public static final int PVID_36 = 36; // 注册界面(动态目录界面)
	public static final int PVID_37 = 37; // 动态目录界面
	public static final int PVID_38 = 38; // 书城
	public static final int PVID_39 = 39; // 书城模块(分类书架)
	public static final int PVID_40 = 40; // 书城模块(推荐书籍)
	public static final int PVID_41 = 41; // 书城模块(热门热搜)
	public static final int PVID_42 = 42; // 书城模块(分类书架)-更多
	public static final int PVID_43 = 43; // 书城模块(推荐书籍)-更多
	public static final int PVID_44 = 44; // 书城模块(分类书架目录界面)
	public static final int PVID_45 = 45; // 书城模块(推荐书籍目录界面)
	public static final int PVID_46 = 46; // 书架(非订阅书架)
	public static final int PVID_47 = 47; // 导入本地txt
	public static final int PVID_48 = 48; // 导入SD下的txt
	public static final int PVID_49 = 49; // 我的(非订阅书架)
	public static final int PVID_50 = 50; // 更多(非订阅书架)
	public static final int PVID_51 = 51; // 收藏
	public static final int PVID_52 = 52; // 阅读历史
	public static final int PVID_53 = 53; // 本地书
	public static final int PVID_54 = 54; // 反馈
	public static final int PVID_55 = 55; // 听书模块(首发目录界面)
	public static final int PVID_56 = 56; // 听书模块(首发)
	public static final int PVID_57 = 57; // 听书模块(首发)-更多
	public static final int PVID_58 = 58; // 听书模块(同步目录界面)
	public static final int PVID_59 = 59; // 听书模块(同步)
	public static final int PVID_60 = 60; // 听书模块(同步)-更多
	public static final int PVID_61 = 61; // 听书模块(音频)
	public static final int PVID_62 = 62; // 听书模块(电台)
	public static final int PVID_63 = 63; // 听书模块(直播)
	public static final int PVID_64 = 64; // 听书模块(热门)
	public static final int PVID_65 = 65; // 听书模块(点播)
	public static final int PVID_66 = 66; // 在线音频书籍目录界面（分为分类、热门、听书）
	public static final int PVID_67 = 67; // 音频电台节目单列表界面
	public static final int PVID_68 = 68; // 我的(订阅书架)
	public static final int PVID_69 = 69; // 书架(订阅书架)
	public static final int PVID_70 = 70; // 书城(订阅书架)
	public static final int PVID_71 = 71; // 注册成功(动态目录界面)
	public static final int PVID_72 = 72; // 已登录
	public static final int PVID_73 = 73; // 动态目录界面
	public static final int PVID_74 = 74; // 点击切换账号
	public static final int PVID_75 = 75; // 点击退出
	public static final int PVID_76 = 76; // 同步书架
	public static final int PVID_77 = 77; // 同步书架-更多
	public static final int PVID_78 = 78; // 下线界面
	public static final int PVID_79 = 79; // 重新登录
	public static final int PVID_80 = 80; // 切换用户(界面上的切换账号)
	public static final int PVID_81 = 81; // 注册(界面上的切换账号)
	public static final int PVID_82 = 82; // 动态目录 (非订阅书架)
	public static final int PVID_83 = 83; // 免费区
	public static final int PVID_84 = 84; // 终身书架
	public static final int PVID_85 = 85; // 会员专区
	public static final int PVID_86 = 86; // 不在订阅书架
	public static final int PVID_87 = 87; // 不在订阅书架且到20本变为150本
	public static final int PVID_88 = 88; // 在订阅书架
	public static final int PVID_89 = 89; // 动态目录无网络
	public static final int PVID_90 = 90; // 动态目录无目录
	public static final int PVID_91 = 91; // 接口出现错误
	public static final int PVID_92 = 92; // 引导页(准备 --> 网络检测)
	public static final int PVID_93 = 93; // 引导页(网络检测 --> 动态目录接口)
	public static final int PVID_94 = 94; // 引导页(网络检测 --> 缓存)
	public static final int PVID_95 = 95; // 引导页(动态目录接口 --> 删除缓存)
	public static final int PVID_96 = 96; // 引导页(动态目录接口 --> 缓存)
	public static final int PVID_97 = 97; // 引导页(网络检测 --> 动态目录还是老版本)
	public static final int PVID_98 = 98; // 引导页(动态目录接口 --> 动态目录还是老版本)
	public static final int PVID_99 = 99; // 引导页(删除缓存 --> 动态目录还是老版本)
	public static final int PVID_100 = 100; // 引导页(缓存 --> 动态目录还是老版本)
	public static final int PVID_101 = 101; // 引导页(删除缓存 -->联系服务商错误)
	public static final int PVID_102 = 102; // 引导页(缓存 -->联系服务商错误)
	public static final int PVID_103 = 103; // 引导页(网络检测-->联系服务商错误)
	public static final int PVID_104 = 104; // 引导页(动态目录接口是否拼接成功)
	public static final int PVID_105 = 105; // 引导页(动态配置接口是否拼接成功)
	public static final int PVID_106 = 106; // 获取动态目录接口检测(拼接+)
	public static final int PVID_107 = 107; // 获取缓存(缓存为空)
	public static final int PVID_108 = 108; // 获取菜单数据(菜单为空)
	public static final int PVID_109 = 109; // 获取数组(数组为空)
	public static final int PVID_110 = 110; // 获取菜单
	public static final int PVID_111 = 111; // 删除缓存接口(接口没拼接上)
	public static final int PVID_112 = 112; // 删除缓存
	public static final int PVID_113 = 113; // 拼接(动态目录接口)
	public static final int PVID_114 = 114; // 拼接(动态目录列表删除)
	public static final int PVID_115 = 115; // 拼接(动态目录列表添加)
	public static final int PVID_116 = 116; // 拼接(动态目录列表替换)
	public static final int PVID_117 = 117; // 拼接(动态目录界面)
	public static final int PVID_118 = 118; // 同步书架(返回动态目录)
	public static final int PVID_119 = 119; // 登录界面(返回动态目录)
	public static final int PVID_120 = 120; // 拼接书架页
	public static final int PVID_121 = 121; // 拼接书架接口失败
	public static final int PVID_122 = 122; // 拼接书城页
	public static final int PVID_123 = 123; // 拼接书城接口失败
	public static final int PVID_124 = 124; // 拼接我的页
	public static final int PVID_125 = 125; // 拼接我的接口失败
	public static final int PVID_126 = 126; // 点击书架-更多
	public static final int PVID_127 = 127; // 点击生活分享-更多(书架页)
	public static final int PVID_128 = 128; // 点击推荐关注-更多(书架页)
	public static final int PVID_129 = 129; // 点击休闲娱乐-更多(书架页)
	public static final int PVID_130 = 130; // 点击超爽小说-更多(书架页)
	public static final int PVID_131 = 131; // 点击生活分享推荐书籍（书架页）
	public static final int PVID_132 = 132; // 点击圆形框最上一本图书（书架页）
	public static final int PVID_133 = 133; // 点击同步书架-更多（同步书架页）
	public static final int PVID_134 = 134; // 点击我的书架列表(我的页)
	public static final int PVID_135 = 135; // 点击我的-更多
	public static final int PVID_136 = 136; // 添加banner点
	public static final int PVID_137 = 137; // 添加headList
	public static final int PVID_138 = 138; // 添加accountList
	public static final int PVID_139 = 139; // 添加interest
	public static final int PVID_140 = 140; // 添加shuquFiction
	public static final int PVID_141 = 141; // 点击甜甜书社
	public static final int PVID_142 = 142; // 点击我的书架
	public static final int PVID_143 = 143; // 点击圆角框大图底部内容
	public static final int PVID_144 = 144; // 添加书架页-更多
	public static final int PVID_145 = 145; // 添加同步书架-更多
	public static final int PVID_146 = 146; // 删除走缓存
	public static final int PVID_147 = 147; // 删除不走缓存
	public static final int PVID_148 = 148; // 添加走缓存
	public static final int PVID_149 = 149; // 添加不走缓存
	public static final int PVID_150 = 150; // 更新走缓存
	public static final int PVID_151 = 151; // 更新不走缓存
	public static final int PVID_152 = 152; // 替换不走缓存
	public static final int PVID_153 = 153; // 替换走缓存
	public static final int PVID_154 = 154; // 目录接口走缓存
	public static final int PVID_155 = 155; // 目录接口不走缓存
	public static final int PVID_156 = 156; // 不变的(走缓存)
	public static final int PVID_157 = 157; // 发版重置数据
	public static final int PVID_158 = 158; // 分享应用
	public static final int PVID_159 = 159; // 关于舒气
	public static final int PVID_160 = 160; // 联系我们
	public static final int PVID_161 = 161; // 5.1之前打开阅读界面
	public static final int PVID_162 = 162; // 5.1之前阅读界面打开书架
	public static final int PVID_163 = 163; // 5.1之前阅读界面打开更多
	public static final int PVID_164 = 164; // 5.1之前更多界面点击阅读
	public static final int PVID_165 = 165; // 5.1之前更多界面点击评论
	public static final int PVID_166 = 166; // 5.1之前更多界面点击目录
	public static final int PVID_167 = 167; // 5.1之前更多界面点击自动翻页
	public static final int PVID_168 = 168; // 5.1之前更多界面点击分享图书
	public static final int PVID_169 = 169; // 5.1之前更多界面点击设置功能
	public static final int PVID_170 = 170; // 5.1之前更多界面点击夜间模式
	public static final int PVID_171 = 171; // 5.1之前更多界面点击小说食用指南
	public static final int PVID_172 = 172; // 5.1之后打开阅读界面（未打开目录且未打开侧拉菜单）
	public static final int PVID_173 = 173; // 5.1之后阅读界面打开目录
	public static final int PVID_174 = 174; // 打开阅读设置界面(有底部菜单)
	public static final int PVID_175 = 175; // 点击阅读目录
	public static final int PVID_176 = 176; // 点击加入书架
	public static final int PVID_177 = 177; // 点击作者
	public static final int PVID_178 = 178; // 点击评论
	public static final int PVID_179 = 179; // 点击推荐
	public static final int PVID_180 = 180; // 点击我的书架
	public static final int PVID_181 = 181; // 点击求关注
	public static final int PVID_182 = 182; // 点击圈子
	public static final int PVID_183 = 183; // 点击我的书架-更多
	public static final int PVID_184 = 184; // 点击圈子-更多
	public static final int PVID_185 = 185; // 点击求关注-更多
	public static final int PVID_186 = 186; // 点击影视主题-更多
	public static final int PVID_187 = 187; // 点击星座达人-更多
	public static final int PVID_188 = 188; // 动态目录接口时间
	public static final int PVID_189 = 189; // 动态目录接口访问次数
	public static final int PVID_190 = 190; // 小说食用指南进入
	public static final int PVID_191 = 191; // 小说食用指南出来的是否为推荐关注
	public static final int PVID_192 = 192; // 小说食用指南出来的是否为生活分享
	public static final int PVID_193 = 193; // 小说食用指南出来的是否为影视主题
	public static final int PVID_194 = 194; // 小说食用指南出来的是否为求关注
	public static final int PVID_195 = 195; // 小说食用指南出来的是否为圈子
	public static final int PVID_196 = 196; // 小说食用指南出来的是否为星座达人
	/**
	 * Deprecated ids are still ordinary keys below PVC_MAX, so any counts already stored under
	 * them are still picked up and reported by the scan in setPV.
	 */
	@Deprecated
	public static final int PVID_197 = 197; // 进食用指南进入小说阅读什么圈子
	@Deprecated
	public static final int PVID_198 = 198; // 食用指南内进入的
	public static final int PVID_199 = 199; // 判断添加书架弹框
	public static final int PVID_200 = 200; // 判断添加书架弹框(查询数量200)
	public static final int PVID_201 = 201; // 18岁、书社关闭、版本变化是否更新推荐关注
	public static final int PVID_202 = 202; // 18岁、书社关闭、版本变化是否更新求关注
	public static final int PVID_203 = 203; // 18岁、书社关闭、版本变化是否更新产业达人
	public static final int PVID_204 = 204; // 假动画
	public static final int PVID_205 = 205; // 阅读history界面取消编辑，完成
	public static final int PVID_206 = 206; // 绝对更新
	public static final int PVID_207 = 207; // 相对更新
	public static final int PVID_208 = 208; // 点击阅读界面的登录
	public static final int PVID_209 = 209; // 点击阅读界面举报
	public static final int PVID_210 = 210; // 点击阅读界面打开更多
	public static final int PVID_211 = 211; // 点击阅读界面漫画模式
	public static final int PVID_212 = 212; // 漫画阅读界面打开目录
	public static final int PVID_213 = 213; // 点击漫画阅读目录
	public static final int PVID_214 = 214; // 漫画阅读界面更多
	public static final int PVID_215 = 215; // 阅读界面偏好设置
	public static final int PVID_216 = 216; // 点击漫画阅读界面上一话
	public static final int PVID_217 = 217; // 点击漫画阅读界面下一话
	public static final int PVID_218 = 218; // 点击漫画阅读界面关闭
	public static final int PVID_219 = 219; // 漫画阅读界面保存书
	public static final int PVID_220 = 220; // 点击漫画阅读界面文本模式
	public static final int PVID_221 = 221; // 文本模式打开目录
	public static final int PVID_222 = 222; // 点击文本模式图标
	public static final int PVID_223 = 223; // 文本模式保存书
	public static final int PVID_224 = 224; // 文本模式偏好设置
	public static final int PVID_225 = 225; // 彻底删除历史数据
	public static final int PVID_226 = 226; // 全本购买
	public static final int PVID_227 = 227; // 章节全部缓存界面出现次数
	public static final int PVID_228 = 228; // $章节全部缓存界面出现次数
	public static final int PVID_229 = 229; // 判断正文第一页文字是否在图片上
	public static final int PVID_230 = 230; // 动漫类别
	public static final int PVID_231 = 231; // 主动预缓存
	public static final int PVID_232 = 232; // 缓存并且设置默认设置
	public static final int PVID_233 = 233; // 主动同步SQ5
	public static final int PVID_234 = 234; // 搜索界面热门搜索框
	public static final int PVID_235 = 235; // 搜索界面圆角框图书
	public static final int PVID_236 = 236; // 搜索界面所有图书
	public static final int PVID_237 = 237; // 搜索界面书作者
	public static final int PVID_238 = 238; // 搜索界面书作者搜索
	public static final int PVID_239 = 239; // 搜索界面书作者圆角框
	public static final int PVID_240 = 240; // 我的书架>更多
	public static final int PVID_241 = 241; // 音频栏目页面
	public static final int PVID_242 = 242; // 续借
	public static final int PVID_243 = 243; // 退款（顶）
	public static final int PVID_244 = 244; // 退回系统
	public static final int PVID_245 = 245; // 关闭顶
	public static final int PVID_246 = 246; // 关闭没顶
	public static final int PVID_247 = 247; // 没顶  退款
	public static final int PVID_248 = 248; // 没顶  退回
	public static final int PVID_249 = 249; // 搜索界面无图书
	public static final int PVID_250 = 250; // 搜索界面无作者
	public static final int PVID_251 = 251; // 屏幕点击翻页
	public static final int PVID_252 = 252; // 界面滑动翻页
	public static final int PVID_253 = 253; // SpeechService 打开
	public static final int PVID_254 = 254; // SpeechService 关闭
	public static final int PVID_255 = 255; // 界面听书
	public static final int PVID_256 = 256; // 界面播放
	public static final int PVID_257 = 257; // 界面暂停
	public static final int PVID_258 = 258; // 界面上一首
	public static final int PVID_259 = 259; // 界面下一首
	public static final int PVID_260 = 260; // 界面返回
	public static final int PVID_261 = 261; // 界面播放8首以上列表
	public static final int PVID_262 = 262; // 界面播放10首以上列表
	public static final int PVID_263 = 263; // SpeechService 播放
	public static final int PVID_264 = 264; // SpeechService 暂停
	public static final int PVID_265 = 265; // childbook打开界面
	public static final int PVID_266 = 266; // 导入成功后author czs_index bid统计必须
	public static final int PVID_267 = 267; // 导入失败后author czs_index bid统计必须
	public static final int PVID_268 = 268; // 中文回复主动预缓存
	public static final int PVID_269 = 269; // 中文回复同步书架
	public static final int PVID_270 = 270; // 中文点击同步书架
	public static final int PVID_271 = 271; // 听书播放自动下一章
	public static final int PVID_272 = 272; // 中文返回同步书架
	public static final int PVID_273 = 273; // 中文主动预缓存分化统计
	public static final int PVID_274 = 274; // model5.1创建的限定单本数量本书
	public static final int PVID_275 = 275; // model5.1创建的限定单本数量用户
	public static final int PVID_276 = 276; // model5.2创建的限定多本数量本书（20本，150本）
	public static final int PVID_277 = 277; // model5.2创建的限定多本数量用户（20本，150本）包月用户
	public static final int PVID_278 = 278; // 添加到书架
	public static final int PVID_279 = 279; // 从书架删除
	public static final int PVID_280 = 280; // 云同步全部上传
	public static final int PVID_281 = 281; // 云同步全部下载
	public static final int PVID_282 = 282; // 云同步增量上传
	public static final int PVID_283 = 283; // 云同步增量下载
	public static final int PVID_284 = 284; // 云同步直接添加记录
	public static final int PVID_285 = 285; // 云同步直接删除记录
	public static final int PVID_286 = 286; // 书城所有内容
	public static final int PVID_287 = 287; // 显性更新总数
	public static final int PVID_288 = 288; // 查看书城书籍隐藏
	public static final int PVID_289 = 289; // 查看书架书籍隐藏
	public static final int PVID_290 = 290; // 书城书籍详情界面切换Tab时
	public static final int PVID_291 = 291; // 听书栏目页面
	public static final int PVID_292 = 292; // 听书栏目页面所有音频
	public static final int PVID_293 = 293; // 搜索
	public static final int PVID_294 = 294; // 点击换一
	public static final int PVID_295 = 295; // 换一换
	public static final int PVID_296 = 296; // 点击换一换
	public static final int PVID_297 = 297; // 点击一键写诗
	public static final int PVID_298 = 298; // 诗词一键写诗
	public static final int PVID_299 = 299; // 点击删除诗词
	public static final int PVID_300 = 300; // 删除诗词模板
	public static final int PVID_301 = 301; // 点击分享(设置页面)
	public static final int PVID_302 = 302; // 点击分享(帮助页面)
	public static final int PVID_303 = 303; // 渠道统计Umeng
	public static final int PVID_304 = 304; // 点击开启小说章末广告
	public static final int PVID_305 = 305; // 开启小说章末广告
	public static final int PVID_306 = 306; // 快捷图标点击签到
	public static final int PVID_307 = 307; // 连续签到天数
	public static final int PVID_308 = 308; // 签到历史
	public static final int PVID_309 = 309; // 小组件统计
	public static final int PVID_310 = 310; // 是否小组件装有
	public static final int PVID_311 = 311; // 出现夜间模式遮罩
	public static final int PVID_312 = 312; // 出现夜间模式遮罩配色比例
	public static final int PVID_313 = 313; // 十日极速签到
	public static final int PVID_314 = 314; // 十日极速累计5天
	public static final int PVID_315 = 315; // 十日极速断签
	public static final int PVID_316 = 316; // 十日极速去掉十天中奖操作
	public static final int PVID_317 = 317; // 十日极速去掉持续签到
	public static final int PVID_318 = 318; // 打开阅读界面并且开启小说章末广告
	public static final int PVID_319 = 319; // 已经签到
	public static final int PVID_320 = 320; // 悬浮球签到
	@Deprecated
	public static final int PVID_321 = 321; // 滑动翻页模式取消
	public static final int PVID_322 = 322; // 悬浮球关
	public static final int PVID_323 = 323; // 悬浮球开
	public static final int PVID_324 = 324; // 签到
	public static final int PVID_325 = 325; // 模块排序
	public static final int PVID_326 = 326; // 滑屏
	public static final int PVID_327 = 327; // 滑屏加配色
	public static final int PVID_328 = 328; // 小说章末广告弹出框弹出
	public static final int PVID_329 = 329; // 小说章末广告弹出框弹出后点关闭
	public static final int PVID_330 = 330; // 消息模块模块点击配色
	public static final int PVID_331 = 331; // 消息模块模块点击排序
	public static final int PVID_332 = 332; // 消息模块点击模块内容
	public static final int PVID_333 = 333; // 插入
	public static final int PVID_334 = 334; // 插入收藏统计
	public static final int PVID_335 = 335; // 插入阅读历史统计
	public static final int PVID_336 = 336; // 倒数第二章出现时书城点击签到（完美）
	public static final int PVID_337 = 337; // 倒数第二章出现时书架点击签到（完美）
	public static final int PVID_338 = 338; // 倒数第二章签到按钮点击(完美)
	public static final int PVID_339 = 339; // 倒数第二章出现(完美)
	public static final int PVID_340 = 340; // 点击新消息
	public static final int PVID_341 = 341; // 点击新消息返回
	public static final int PVID_342 = 342; // 添加默认模块点击
	public static final int PVID_343 = 343; // 禁用默认模块点击
	public static final int PVID_344 = 344; // 消息中心查看详情
	public static final int PVID_345 = 345; // 正文点击
	public static final int PVID_346 = 346; // 屏蔽广告
	public static final int PVID_347 = 347; // 阅读页面整个广告（选择广告点击）
	public static final int PVID_348 = 348; // 点击阅读页青春读繁弹出框中的查看详情
	@Deprecated
	public static final int PVID_349 = 349; // 内容类请求广告
	@Deprecated
	public static final int PVID_350 = 350; // 内容类返回广告
	@Deprecated
	public static final int PVID_351 = 351; // 书城类请求广告
	@Deprecated
	public static final int PVID_352 = 352; // 书城类返回广告
	@Deprecated
	public static final int PVID_353 = 353; // 点击加入书籍
	@Deprecated
	public static final int PVID_354 = 354; // 点击查看书籍
	@Deprecated
	public static final int PVID_355 = 355; // 点击形象店图标
	@Deprecated
	public static final int PVID_356 = 356; // 点击我的装饰
	@Deprecated
	public static final int PVID_357 = 357; // 点击形象店头部
	@Deprecated
	public static final int PVID_358 = 358; // 点击形象店头像
	@Deprecated
	public static final int PVID_359 = 359; // 点击神豪
	@Deprecated
	public static final int PVID_360 = 360; // 点击听书列表
	@Deprecated
	public static final int PVID_361 = 361; // 听书列表视频广告点击
	@Deprecated
	public static final int PVID_362 = 362; // 形象店个人形象点击
	public static final int PVID_363 = 363; // 点击充值码
	public static final int PVID_364 = 364; // 点击充值码里的输入框
	public static final int PVID_365 = 365; // 点击充值码里的删除按钮
	public static final int PVID_366 = 366; // 点击充值码兑换成功
	public static final int PVID_367 = 367; // 点击充值码兑换失败
	public static final int PVID_368 = 368; // 输入虚拟币充值码
	public static final int PVID_369 = 369; // 输入VIP充值码
	public static final int PVID_370 = 370; // 兑换成功虚拟币充值码
	public static final int PVID_371 = 371; // 兑换失败虚拟币充值码
	public static final int PVID_372 = 372; // 兑换成功VIP充值码
	public static final int PVID_373 = 373; // 兑换失败VIP充值码
	public static final int PVID_374 = 374; // 粘贴充值码进去弹出隐藏键盘
	public static final int PVID_494 = 494; // 内容拉手广告
	public static final int PVID_495 = 495; // 启动安装下载蹦床
	public static final int PVID_496 = 496; // 拉手请求广告
	public static final int PVID_497 = 497; // 点击手机支付宝充值
	public static final int PVID_498 = 498; // 支付宝充值成功
	public static final int PVID_499 = 499; // 支付宝充值失败
	@Deprecated
	public static final int PVID_500 = 500;
	public static final int PVID_501 = 501; // 点击百度支付
	public static final int PVID_502 = 502; // 百度支付成功
	@Deprecated
	public static final int PVID_503 = 503; // 点击百度钱包支付
	@Deprecated
	public static final int PVID_504 = 504; // 百度钱包支付成功
	public static final int PVID_505 = 505; // 获取账户余额请求
	@Deprecated
	public static final int PVID_506 = 506; // 获取账户余额返回
	public static final int PVID_507 = 507; // 提交充值请求
	public static final int PVID_508 = 508; // 点击微信支付
	public static final int PVID_509 = 509; // 微信支付获取离线订单号
	public static final int PVID_510 = 510; // 点击移动MM支付
	public static final int PVID_511 = 511; // MM支付执行计费
	public static final int PVID_512 = 512; // 点击联通SDK支付
	public static final int PVID_513 = 513; // 联通SDK支付执行支付
	public static final int PVID_514 = 514; // 注册版阅读界面上方Ubc统计
	public static final int PVID_565 = 565; // 统计乐划锁屏
	public static final int PVID_566 = 566;
	/**
	 * Because the scan in setPV runs from 0 up to this value minus one, it reads keys "0" through
	 * "565", including 0, which no constant uses.
	 */
	public static final int PVC_MAX = 566; // 提交时扫描的pv id上限（不含）
	/**
	 * This key holds the number of setPV calls since the last report. It is not a number, so it
	 * can never collide with the decimal id keys in the same preferences file.
	 */
	public static final String TOTAL_NAME = "total";
	/**
	 * Fallback used when the "statisticcontrol" preference is missing or does not parse as an
	 * integer.
	 */
	public static final int DEFAULT_THRESHOLD = 300;
	/**
	 * Multiplier for the second trigger in setPV. With a threshold of 300, a report fires at
	 * exactly 300 and also at any total of 450 or more.
	 */
	public static final float DEFAULT_INCRE = 1.5F;

	/**
	 * 应用升级后提交升级前的渠道号和版本号
	 *
	 * @param context
	 */
	public static void updateLogCommit(final Context context) {
		if (ConfigVersion.isApkUpdated(context)) {// 升级时提交当前版本位置的统计
			// The request runs on a background task, so this method returns right away, and the
			// caller never learns whether the report was sent.
			MyTask.runInBackground(new Runnable() {

				@Override
				public void run() {
					// Builds the query "preplaceid=<value>&prever=<value>" from the two
					// ConfigVersion statics, appending them as they are without URL encoding.
					StringBuilder paramsStr = new StringBuilder();
					paramsStr.append("preplaceid=").append(
							ConfigVersion.PRE_PLACEID);
					paramsStr.append("&prever=").append(
							ConfigVersion.PRE_VERSIONINFO);
					try {
						// The query and context go to Urls.getPVUrl, and its result must parse as
						// a URL; otherwise new URL throws, and the catch below swallows it.
						URL url = new URL(Urls
								.getPVUrl(paramsStr.toString(), context));
						Log4an.d("zyc.updateLog", url.toString());
						// Opening the input stream is what sends the request and waits for a
						// response; the stream is closed at once because the body is not read.
						HttpManager
								.getHttpURLConnectionFromURL(url, context)
								.getInputStream().close();
						// This is reached only when the connection and stream opened without
						// throwing. Any exception skips it, so a later call can try again while
						// isApkUpdated still returns true.
						ConfigVersion.hasApkUpdatedDone(context);
					} catch (Exception e) {
					}
				}
			}, true);
		}
	}


	public static void setDetailPV(Context context, int pv_id,
			String... values) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray_1 = new JSONArray();
		JSONArray jsonArray_2 = new JSONArray();
		JSONObject json_1 = new JSONObject();
		JSONArray jsonArray1 = new JSONArray();
		JSONObject json_2 = new JSONObject();
		JSONArray jsonArray2 = new JSONArray();
		try {
			jsonArray1.put("10000");
			jsonArray1.put("4");
			jsonArray2.put("10001");
			jsonArray2.put("500");
			json_1.put("1", jsonArray1);
			json_2.put("2", jsonArray2);
			jsonArray_1.put(json_1);
			jsonArray_1.put(json_2);
			jsonArray_2.put(json_1);
			jsonArray_2.put(json_2);
			jsonObject.put("15695", jsonArray_1);
			jsonObject.put("15696", jsonArray_2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records one occurrence of pv_id. Counting, any report and any rollback all happen on a
	 * background task, so the call returns at once and never surfaces a failure. Any int is
	 * accepted, but only ids below PVC_MAX are ever read back for a report.
	 */
	public static void setPV(final Context context, final int pv_id) {
		MyTask.runInBackground(new Runnable() {

			@Override
			public void run() {

				// Stays at 300 if the preference cannot be read or parsed, because the catch below
				// leaves it untouched. For example, a stored "abc" makes Integer.valueOf throw
				// NumberFormatException.
				int threshold = DEFAULT_THRESHOLD;

				try {
					SharedPreferences preferences = context
							.getSharedPreferences("config", Context.MODE_PRIVATE);
					String thresholdStr = preferences.getString("statisticcontrol",
							String.valueOf(DEFAULT_THRESHOLD));
					// A stored value of 0 or below makes the check total >= threshold * 1.5 true
					// on every call, so every call would then attempt a report.
					threshold = Integer.valueOf(thresholdStr);
				} catch (Exception e) {
				}

				Log4an.v("zyc.PVCount", "计算pv id=" + pv_id + ";当前阀值="
						+ threshold);
				// Each id is stored under its decimal string, for example "12". The grand total is
				// stored under TOTAL_NAME.
				SharedPreferences sp = context.getSharedPreferences("pv2",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor;
				int total;
				SparseIntArray pvSpa = null;
				StringBuilder params = null;
				// The lock makes the read, increment and write atomic across concurrent setPV
				// calls. Without it, two calls could read the same count and one increment would
				// be lost. Nothing is persisted until commit at the end of the block.
				synchronized (PVCount.class) {
					editor = sp.edit();
					// The total includes this call; the first call after a reset stores 1.
					total = sp.getInt(TOTAL_NAME, 0) + 1;
					editor.putInt(TOTAL_NAME, total);
					int pv = 0;
					try {
						// For example, the third call for id 12 reads 2 from key "12" and stores
						// 3.
						pv = sp.getInt(String.valueOf(pv_id), 0);
					} catch (ClassCastException e2) {
						e2.printStackTrace();
						// A value of another type under this key is removed and committed
						// immediately. pv stays 0, so the counter restarts at 1.
						editor.remove(String.valueOf(pv_id));
						editor.commit();
					}

					editor.putInt(String.valueOf(pv_id), ++pv);
					Log4an.v("zyc.PVCount", "计算计数器 "+" 总计数器=" + total + ";当前id" + pv_id
							+ "计数器=" + pv + "");
					// 达到阀值时收集各id的计数并清零，提交在锁外进行
					if (total == threshold
							|| total >= (threshold * DEFAULT_INCRE)) {
						// total / 3 and total * 2 are only initial capacity hints; both containers
						// grow as needed.
						pvSpa = new SparseIntArray(total / 3);
						int tempPv = 0;
						params = new StringBuilder(total * 2);
						// Each reported counter is zeroed in the same editor, so the next batch
						// starts empty. pvSpa keeps the reported values in case the request fails
						// and they must be restored.
						for (int i = 0; i < PVC_MAX; i++) {
							try {
								tempPv = sp.getInt(String.valueOf(i), 0);
							} catch (ClassCastException e) {
								e.printStackTrace();
								// As above, a key holding a non-int value is removed and committed
								// on the spot.
								editor.remove(String.valueOf(i));
								editor.commit();
							}

							if (tempPv > 0) {
								pvSpa.put(i, tempPv);
								// Builds pairs in the form "id:count_". For example, id 12 with 3
								// and id 40 with 1 give "12:3_40:1_" before trimming.
								params.append(i).append(':').append(tempPv)
										.append('_');
								editor.putInt(String.valueOf(i), 0);
							}
						}

						if (params.length() > 0) {
							// Drops the trailing underscore, so the example above becomes
							// "12:3_40:1".
							params.deleteCharAt(params.length() - 1);
						}
						// The total restarts at 0 together with the counters. One commit then
						// writes the increment, the zeroed counters and this reset as one change.
						editor.putInt(TOTAL_NAME, 0);
						Log4an.v("zyc.PVCount", "需要提交当前统计params=" + params.toString());
					}
					editor.commit();
				}
				// Sends only when at least one counter was nonzero. If the scan found nothing, the
				// total has still been reset, but no request is made.
				if (pvSpa != null && params != null
						&& pvSpa.size() > 0 && params.length() > 0) {
					StringBuilder paramsStr = new StringBuilder();
					// The "preversion" value comes from the "tips" preferences and is an empty
					// string when absent.
					SharedPreferences tipsSp = context
							.getSharedPreferences("tips",
									Context.MODE_PRIVATE);
					paramsStr.append("preversion=").append(
							tipsSp.getString("preversion", ""));

					try {
						// For the example batch, the query passed to Urls.getPVUrl is
						// "PVCTP=12:3_40:1&preversion=" followed by the stored value.
						URL url = new URL(Urls.getPVUrl("PVCTP="
								+ params.toString() + "&"
								+ paramsStr.toString(), context));
						// Opening the input stream sends the request. Any exception from building
						// the URL or connecting lands in the rollback below.
						HttpManager
								.getHttpURLConnectionFromURL(url,
										context).getInputStream();
						Log4an.d("zyc.PVCount", "提交当前统计成功");
					} catch (Exception e) {
						// 提交失败时把已清零的计数加回去
						synchronized (PVCount.class) {
							// The rollback adds the reported values to what is stored now instead
							// of overwriting it, so calls made while the request was in flight are
							// kept. For example, a batch of 300 plus 2 newer calls gives a stored
							// total of 302, so the next report waits until the total reaches 450.
							editor = sp.edit();
							editor.putInt(TOTAL_NAME,
									total + sp.getInt(TOTAL_NAME, 0));
							// Each reported id gets its reported count added back to its current
							// count. For example, id 12 reported with 3 and counted once since
							// then becomes 4.
							for (int i = 0, leng = pvSpa.size(); i < leng; i++) {
								editor.putInt(String.valueOf(pvSpa.keyAt(i)), pvSpa.valueAt(i)
										+ sp.getInt(String.valueOf(pvSpa.keyAt(i)),0));
							}
							editor.commit();
							Log4an.d("zyc.PVCount", "提交当前统计失败,回滚数据");
						}
					}
				}
			}
		}, false);
	}

}
