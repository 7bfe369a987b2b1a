/*
 * Callback that receives new informational and error message text.
 */
package com.ibm.tpf.webservices.wizards;

public interface IMessageHandler
{
    void messageChanged(String newMessage);
    void errorMessageChanged(String errorMessage); 
}
