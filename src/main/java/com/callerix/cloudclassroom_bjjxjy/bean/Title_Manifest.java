package com.callerix.cloudclassroom_bjjxjy.bean;

/** 课件目录项 */
public class Title_Manifest {
}
