/*
 * Builds a city table once, when the class loads, from the province list and each province's
 * comma-separated city names, then answers lookups on it by province number or city id. The
 * provinces array and the rows are shared static arrays, so callers must not change them. Province
 * numbers are strings and are matched by exact text.
 */
package com.norveza.common;

import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and cities for the user's address. A city row is {id, name, province name, province
 * number}; the province number is the 1-based position in provinces.
 */
public class CitysData {

	public static final String[] provinces = {"北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江",
			"上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆",
			"四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "香港", "澳门", "台湾"};

	/** 各省城市，与provinces一一对应 */
	private static final String[] CITY_NAMES = {
			"北京",
			"天津",
			"石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水",
			"太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁",
			"呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布,兴安盟,锡林郭勒盟,阿拉善盟",
			"沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
			"长春,吉林,四平,辽源,通化,白山,松原,白城,延边",
			"哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化,大兴安岭",
			"上海",
			"南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁",
			"杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
			"合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
			"福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德",
			"南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶",
			"济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
			"郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店,济源",
			"武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施,仙桃,潜江,天门,神农架",
			"长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西",
			"广州,韶关,深圳,珠海,汕头,佛山,江门,湛江,茂名,肇庆,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
			"南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
			"海口,三亚,三沙,儋州",
			"重庆",
			"成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳,阿坝,甘孜,凉山",
			"贵阳,六盘水,遵义,安顺,毕节,铜仁,黔西南,黔东南,黔南",
			"昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,楚雄,红河,文山,西双版纳,大理,德宏,怒江,迪庆",
			"拉萨,日喀则,昌都,林芝,山南,那曲,阿里",
			"西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
			"兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南,临夏,甘南",
			"西宁,海东,海北,黄南,海南,果洛,玉树,海西",
			"银川,石嘴山,吴忠,固原,中卫",
			"乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,博尔塔拉,巴音郭楞,阿克苏,克孜勒苏,喀什,和田,伊犁,塔城,阿勒泰,石河子",
			"香港",
			"澳门",
			"台北,新北,桃园,台中,台南,高雄,基隆,新竹,嘉义"};

	/** 城市id从1起按省份顺序编号 */
	public static final String[][] citys;

	static {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < provinces.length; i++) {
			// split keeps the order of names in each string, so ids follow that order within a
			// province, and provinces follow the order of the provinces array.
			for (String name : CITY_NAMES[i].split(",")) {
				// The id is the row count before the add, plus one, so ids run without gaps across
				// provinces: 北京 gets 1, 天津 2, and 石家庄, the first city of the third province, gets
				// 3 with province number "3".
				rows.add(new String[] {String.valueOf(rows.size() + 1), name, provinces[i], String.valueOf(i + 1)});
			}
		}
		citys = rows.toArray(new String[rows.size()][4]);
	}

	public static String MD5(String s) {
		return Logger.md5(s);
	}

	/**
	 * The cities of the province with this number (1-based).
	 */
	public static List<String[]> getCityList(String province) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] city : citys) {
			// This is a text comparison, so "03" or " 3" matches no row and the result is an empty
			// list.
			if (city[3].equals(province)) {
				list.add(city);
			}
		}
		return list;
	}

	/**
	 * The row of the city with this id; 0 when there is none.
	 */
	public static int getCityPosition(String cityId) {
		for (int i = 0; i < citys.length; i++) {
			if (citys[i][0].equals(cityId)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The position in provinces of the province with this number.
	 */
	public static int getProvincePosition(String province) {
		// A value that is not an integer throws NumberFormatException; for example, "1" gives 0,
		// the position of 北京.
		return Integer.parseInt(province) - 1;
	}
}
