// Stand-in for the Mi message SDK's message DAO type.
package com.mi.mimsgsdk.database;

public interface IMessageDao {
}
