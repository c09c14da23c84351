package me.zyn.piling;

public class Pile {
}
