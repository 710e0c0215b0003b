/*
 * Parses a category tree into a list of SortTypeInfo, each holding its own list of SortInfo items.
 * Categorys starts the list, and each Category becomes a new entry with a fresh item list. Each
 * Item is added to the most recent Category, so an Item before any Category, or a Category before
 * Categorys, throws NullPointerException.
 */
package com.norveza.parser.book;

import com.norveza.book.data.SortInfo;
import com.norveza.book.data.SortTypeInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 分类解析器
 */
public final class CategoryParser extends BaseSaxHandler {

	private SortInfo item;
    private List<SortInfo> items;
    private SortTypeInfo category;
	private List<SortTypeInfo> categories;

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if ("Categorys".equals(localName)) {
			categories = new ArrayList<SortTypeInfo>();
		} else if ("Category".equals(localName)) {
			category = new SortTypeInfo();
			// Linked to the category before any items are added, so later Item elements land in
			// it.
			items = new ArrayList<SortInfo>();
			category.setSortList(items);
			category.setTitle(getAttribute(attributes, "title"));
			category.setImgUrl(getAttribute(attributes, "imgUrl"));
			categories.add(category);
		} else if ("Item".equals(localName)) {
			item = new SortInfo();
			item.setName(getAttribute(attributes, "name"));
			item.setId(getAttribute(attributes, "id"));
			items.add(item);
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public final Object getResult() {
		return categories;
	}
}
