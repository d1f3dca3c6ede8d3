package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class EditIndividual extends android.app.Activity
{
    ContactAccessor contactLoader;
    void setContactRecord(ContactRecord record) {}
    void refreshView() {}
    void saveIndividual() {}
    Individual individual;
    long contactId = -1;
    Individual relative;
    boolean isNew;
    boolean linkToFamily;
    long insertIndividual() { return -1; }
    int updateIndividual() { return 0; }
    void linkContact(long id) {}
    static void refreshWidget(long id) {}
    void addToFamily() {}
}
