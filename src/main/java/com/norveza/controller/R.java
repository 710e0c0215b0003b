package com.norveza.controller;

public final class R {
}
