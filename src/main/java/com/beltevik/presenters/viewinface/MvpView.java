package com.beltevik.presenters.viewinface;

/**
 * MVP的父接口
 */
interface MvpView {
}
