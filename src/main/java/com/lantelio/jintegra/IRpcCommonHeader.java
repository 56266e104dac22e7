package com.lantelio.jintegra;

/** The DCE/RPC common header constants, read by index. */
interface IRpcCommonHeader {
    int getValue(int index);
}
