package com.lantelio.ocxhost;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;

/**
 * The ActiveX control container: hosts a control and places its window.
 */
public interface IContainer {

    Object create(String CLSIDorPROGID) throws IOException, AutomationException;

    void setVisible(boolean bVisible) throws IOException, AutomationException;

    void move(int xPos, int yPos, int xSize, int ySize) throws IOException, AutomationException;

    IContainer newContainer() throws IOException, AutomationException;
}
