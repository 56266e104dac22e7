package com.lantelio.jintegra;

/**
 * Marks a PDU that a client association writes to its connection.
 */
interface IPduWriter {
}
