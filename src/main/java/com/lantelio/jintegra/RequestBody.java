package com.lantelio.jintegra;

import java.io.IOException;

/**
 * The stub data that a RequestPdu writes after its header.
 */
interface RequestBody {

    void writeStub(NDRWriter writer) throws IOException;
}
