/*
 * Names three actions on a book list; the constants carry no fields or behavior of their own.
 */
package com.norveza.controller;

public enum BookListAction {
    getList,
    add,
    remove
}
